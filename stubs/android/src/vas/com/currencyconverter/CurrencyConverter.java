// Stand-in for CurrencyConverter (vas.com.currencyconverter), written from the app's calls:
// converts an amount between currencies with exchange rates read from the setting
// "currencyconverter.rates" (JVM system property, or environment variable CURRENCYCONVERTER_RATES):
// comma-separated CODE=units-per-one-base-unit pairs, e.g. "USD=1,EUR=0.92". The rates are read
// once and kept until reset(); the answer comes on the main thread.
package vas.com.currencyconverter;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyConverter {

    public interface Callback {
        void onValueCalculated(Double convertedValue, Exception e);
    }

    private static Map<String, Double> rates;

    public static void calculate(final double value, final String from, final String to, final Callback callback) {
        new Thread(() -> {
            Double result = null;
            Exception error = null;
            try {
                result = convert(value, from, to);
            } catch (Exception e) {
                error = e;
            }
            final Double converted = result;
            final Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.onValueCalculated(converted, failure));
        }, "CurrencyConverter").start();
    }

    public static synchronized void reset() {
        rates = null;
    }

    private static synchronized double convert(double value, String from, String to) {
        if (from.equalsIgnoreCase(to)) return value;
        if (rates == null) rates = readRates();
        Double fromRate = rates.get(from.toUpperCase(Locale.ROOT));
        Double toRate = rates.get(to.toUpperCase(Locale.ROOT));
        if (fromRate == null || toRate == null) {
            throw new IllegalStateException("No exchange rate for " + from + " or " + to);
        }
        return value / fromRate * toRate;
    }

    private static Map<String, Double> readRates() {
        String setting = System.getProperty("currencyconverter.rates", System.getenv("CURRENCYCONVERTER_RATES"));
        Map<String, Double> result = new HashMap<>();
        if (setting == null) return result;
        for (String pair : setting.split(",")) {
            String[] parts = pair.split("=");
            if (parts.length == 2) {
                result.put(parts[0].trim().toUpperCase(Locale.ROOT), Double.parseDouble(parts[1].trim()));
            }
        }
        return result;
    }
}
