/*
 * Shared Kotlin helpers for dare countdown text, date formats, dp/px conversion, theme colour
 * lookup, view visibility and text helpers, media path lookup, lenient conversion of untyped
 * values to strings, numbers and BigDecimals, and an Rx delay for a Single. The functions are
 * mostly independent; the state they share is the four top-level SimpleDateFormat instances and
 * daysLeftTitle, created when this file's members first load. Several helpers catch exceptions and
 * return a fallback (0, null or "00:00:00") instead of throwing.
 */
package com.fenrero.fenrero.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BlurMaskFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DeadlineTimeDifference

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Interval

import timber.log.Timber

val dataFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
val dataFormatHour = SimpleDateFormat("HH:mm", Locale.getDefault())
/**
 * The quoted 'd' is a literal letter between day-of-month and hour, so the 3rd at 4:05:09 prints
 * "3d4:05:09".
 */
val dataFormatDaysHourMinutes = SimpleDateFormat("d'd'H:mm:ss", Locale.getDefault())
val dataFormatCountTimer = SimpleDateFormat("mm:ss", Locale.getDefault())


/**
 * Read once, when any top-level member of this file is first used, so FenreroApp.context must
 * already be set by then.
 */
val daysLeftTitle: String = FenreroApp.context.getString(R.string.challenge_item_days_left)


fun Context.colorAttr(@AttrRes attr: Int) = color(getAttributeResourceId(attr))


fun Context.color(@ColorRes color: Int) = ContextCompat.getColor(this, color)


/**
 * Divides a pixel count by the system display density and truncates; 300 at density 2.0 gives 150.
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies and truncates toward zero; 10 at density 2.625 gives 26.25, so 26.
 */
val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Function form of px, for callers that write getPx(550). Its JVM name differs from px's getter.
 */
@JvmName("pxOf")
fun getPx(value: Int): Int = value.px


/**
 * Reads the resource id at index 0 of the one-attribute array, defaulting to 0, and recycles the
 * array before returning; any exception also yields 0.
 */
fun Context.getAttributeResourceId(attr: Int): Int {
    try {
        val typedValue = TypedValue()
        val attributes = obtainStyledAttributes(typedValue.data, intArrayOf(attr))
        val resId = attributes.getResourceId(0, 0)
        attributes.recycle()
        return resId
    } catch (e: Exception) {
        e.printStackTrace()
        return 0
    }
}


fun isTodayChristmasDay(): Boolean {
    val calendar = Calendar.getInstance()
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val month = calendar.get(Calendar.MONTH)

    // True from 16 December through 4 January inclusive, using the device's local calendar.
    if (month == Calendar.JANUARY && (1..4).contains(day) ||
            month == Calendar.DECEMBER && (16..31).contains(day)) return true
    return false
}


fun Date.getRemainTimeInMinutes(): Int {
    val calendar = Calendar.getInstance()
    val today = calendar.time
    val endDate = this
    // Negative once this date has passed; toMinutes truncates toward zero, so 90 seconds left
    // gives 1 and 90 seconds overdue gives -1.
    val diff = endDate.time - today.time
    return TimeUnit.MILLISECONDS.toMinutes(diff).toInt()
}


fun isInternetAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // A null active network means none is up, so the result is false.
    return activeNetworkInfo?.isConnectedOrConnecting ?: false
}


/**
 * Returns func's value, or null on any Exception; a func that returns null looks the same as one
 * that failed.
 */
inline fun <C> trying2(func: () -> C): C? {
    var result: C? = null
    try {
        result = func()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}


fun <T> runWithTimer(delayInMillis: Long, single: Single<T>): Single<T> {
    // zip emits only after both sources succeed: this source sleeps on whichever thread subscribes
    // it, then its true is dropped, so the caller gets single's value no sooner than
    // delayInMillis. An error from either source fails the result.
    return Single.zip(Single.fromCallable {
        // Thread.interrupted also clears the flag; an already interrupted thread skips the sleep.
        if (!Thread.interrupted()) {
            Thread.sleep(delayInMillis)
        }
        return@fromCallable true
    },
            single,
            object : BiFunction<Boolean, T, T> {
                override fun apply(t1: Boolean, t2: T): T {
                    return t2
                }
            })
}


fun resourceIdToString(resourceId: Int): String {
    // Builds an android.resource URI string from the app package and the numeric id.
    return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${FenreroApp.context.packageName}/$resourceId"
}


fun String.removeLastDot(): String {
    // Drops only one trailing dot: "1.5." becomes "1.5", "a.." becomes "a.", and "" is returned
    // unchanged.
    return if (this.isEmpty() || !this.toCharArray().last().equals('.')) this else this.dropLast(1)
}


@Suppress("UNCHECKED_CAST")
inline fun <T> Map<String, Any>.getValueByTypeOrDefault(key: String, defaultValue: T?): T? {
    // Values here are non-null, so the default is returned only when the key is absent; the cast
    // to T is not checked at this point, so a wrong type fails where the caller uses it.
    val filterValue = this[key]
    return if (filterValue == null) {
        defaultValue
    } else {
        filterValue as T
    }
}


fun getTimeDifference(date: Date, dareId: String): DeadlineTimeDifference {
    val timeLeft = try {
        val calendarNow = Calendar.getInstance()


        // Interval throws when the deadline is already past; the catch then yields "00:00:00".
        val diff = Interval(calendarNow.time.time, date.time).toPeriod()
        val hours = if (diff.hours >= 10) {
            diff.hours.toString()
        } else {
            "0" + diff.hours
        }
        val minutes = if (diff.minutes >= 10) {
            diff.minutes.toString()
        } else {
            "0" + diff.minutes
        }
        val sec = if (diff.seconds >= 10) {
            diff.seconds.toString()
        } else {
            "0" + diff.seconds
        }
        val timeLeftStr = StringBuilder()
        // Whole days are counted separately, because the period's hour field only holds the hours
        // left within a day; 2 days 3 h 5 m 9 s gives "2 <daysLeftTitle> 03:05:09", and with under
        // a day left there is no prefix.
        val daysLeft = Days.daysBetween(DateTime(calendarNow), DateTime(date)).days
        if (daysLeft > 0) {
            timeLeftStr.append(daysLeft.toString() + " " + daysLeftTitle + " ")
        }
        timeLeftStr.append("$hours:$minutes:$sec").toString()
    } catch (e: Exception) {
        "00:00:00"
    }

    return DeadlineTimeDifference(dareId, timeLeft)
}


val DareModel.isForCurrentUser: Boolean
    get() {
        return (this.firstUser?.id == currentUserId) or
                (this.secondUser?.id == currentUserId)
    }


/**
 * Which participant is the creator depends on proverIsCreator: the second user when it is true,
 * otherwise the first.
 */
val DareModel.currentUserIsCreator: Boolean
    get() {
        return if (this.proverIsCreator) {
            currentUserId == (this.secondUser?.id ?: null)
        } else {
            currentUserId == (this.firstUser?.id ?: null)
        }
    }


val DareModel.isCurrentUserVoted: Boolean
    get() {
        return this.votedAgainst || this.votedFor
    }


val DareModel.isCurrentUserAprover: Boolean
    get() {
        return this.secondUser?.id == currentUserId
    }


val View.isVisible get() = this.visibility == View.VISIBLE


fun View.isGone() = this.visibility == View.GONE


fun View.toggle(): Unit {
    // INVISIBLE counts as hidden here and becomes VISIBLE.
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}


fun View.changeVisibility(show: Boolean): Unit {
    visibility = if (show) View.VISIBLE else View.GONE
}


fun Uri.getRealPathFromUri(context: Context): String? {
    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
    // A null cursor, an empty cursor or a missing column each throws inside the try and is logged,
    // so the caller gets null; the cursor is closed in every case.
    val cursor = context.contentResolver.query(this, filePathColumn, null, null, null)
    try {
        cursor!!.moveToFirst()
        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
        return cursor.getString(columnIndex)
    } catch (e: Exception) {
        Timber.i(e, "getRealPathFromUri")
        return null
    } finally {
        cursor?.close()
    }
}


fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
    var cursor: Cursor? = null
    try {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        cursor = context.contentResolver.query(contentUri, proj, null, null, null)
        // Unlike getRealPathFromUri, a missing DATA column throws here, before moving the cursor;
        // either way the result is null.
        val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    } catch (e: Exception) {
        Timber.i(e, "getRealPathFromURI")
    } finally {
        cursor?.close()
    }

    return null
}


val Any?.safeString: String? get() = this as? String
/**
 * Any Number is truncated, so 3.9 gives 3; null and non-numbers give 0.
 */
val Any?.safeInt: Int get() = this.safeNumber?.toInt() ?: 0
val Any?.safeDouble: Double get() = this.safeNumber?.toDouble() ?: 0.0
/**
 * Only a value already boxed as Long passes; an Int 5 gives 0L.
 */
val Any?.safeLong: Long get() = (this.safeNumber as? Long) ?: 0L
val Any?.safeNumber: Number? get() = this as? Number
val Any?.safeBoolean: Boolean get() = this as? Boolean ?: false

/**
 * Function forms of the safe* properties above, for callers that write value.getSafeString().
 * Their JVM names differ because the property getters already take the plain ones.
 */
@JvmName("safeStringOf")
fun Any?.getSafeString(): String? = safeString
@JvmName("safeIntOf")
fun Any?.getSafeInt(): Int = safeInt
@JvmName("safeDoubleOf")
fun Any?.getSafeDouble(): Double = safeDouble
@JvmName("safeBooleanOf")
fun Any?.getSafeBoolean(): Boolean = safeBoolean



fun Double?.toSafeBigDecimal(): BigDecimal {
    return when {
        this != null && this != 0.0 -> BigDecimal.valueOf(this)
        else -> BigDecimal.ZERO
    }
}

/**
 * The zero check runs before rounding, so 0.004 rounds to 0.0 and yields BigDecimal 0.0 (scale 1)
 * rather than BigDecimal.ZERO.
 */
fun Double?.roundToSafeBigDecimal(): BigDecimal {
    return when {
        this != null && this != 0.0 -> BigDecimal.valueOf(this.roundOffDecimal())
        else -> BigDecimal.ZERO
    }
}

fun String?.toSafeBigDecimal(): BigDecimal {
    // Null or unparseable text gives zero; "1,5" is unparseable, so it also gives zero.
    return this?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}


fun Int?.toSafeBigDecimal(): BigDecimal {
    return BigDecimal(this ?: 0)
}


fun Double?.roundOffDecimal(): Double {
    val formatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
    formatSymbols.decimalSeparator = '.'

    val df = DecimalFormat("#.##", formatSymbols)
    df.roundingMode = RoundingMode.HALF_UP
    return if (this == null) 0.0 else df.format(this).toDouble()
}


fun String.equalsToDouble(value: Double): Boolean {
    // Compares text forms: "5" becomes "5.0" and matches 5.0, but "5.00" does not match 5.0.
    val fixedNumber = if (contains(".")) this else "$this.0"
    return fixedNumber == value.toString()
}


fun String.equalsToBigDecimal(value: BigDecimal): Boolean {
    // BigDecimal.toString keeps the scale, so "5" matches BigDecimal("5.0") but not
    // BigDecimal("5").
    val fixedNumber = if (contains(".")) this else "$this.0"
    return fixedNumber == value.toString()
}


fun String.replaceCommaToDot() = replace(',', '.')
@JvmName("replaceCommaToDotOf")
fun replaceCommaToDot(source: String) = source.replaceCommaToDot()


fun BigDecimal.getDecimalsCount(): Int {
    // 1.2500 strips to "1.25", giving 2; 100 strips to 1E+2, but its plain string "100" has no
    // dot, giving 0.
    val decimalsCount = stripTrailingZeros().toPlainString().replaceCommaToDot()
    val dotIndex = decimalsCount.indexOf(".")
    return if (dotIndex < 0) {
        0
    } else decimalsCount.length - dotIndex - 1
}


fun TextView.setTextFromHtml(bodyData: String) {
    // API 24 and up need the flags overload; older versions use the one-argument form.
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(bodyData, Html.FROM_HTML_MODE_LEGACY) as Spanned?
    } else {
        Html.fromHtml(bodyData)
    }
}

// setBackground needs API 16; older versions use the deprecated setter
fun ViewGroup.setBackroundDrawable(backgroundDrawable:Int){
    if(Build.VERSION.SDK_INT < 16)
        setBackgroundDrawable(ContextCompat.getDrawable(context,backgroundDrawable))
    else
        background = ContextCompat.getDrawable(context,backgroundDrawable)
}


fun ViewGroup.getAllInnerTextViews(): HashSet<TextView> {
    val returnSet = HashSet<TextView>()
    // Walks depth-first through nested groups; with no children the range 0..-1 is empty, and the
    // set removes duplicates.
    for (index in 0..childCount - 1) {
        val innerView = getChildAt(index)
        if (innerView is TextView) {
            returnSet.add(innerView)
        } else if (innerView is ViewGroup) {
            returnSet.addAll(innerView.getAllInnerTextViews())
        }
    }
    return returnSet
}


fun TextView.blur(enable: Boolean) {
    // The radius is in pixels; a software layer is set because mask filters are not drawn on
    // hardware-accelerated layers.
    val radius = 10f
    val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
    if (enable) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        this.paint.maskFilter = filter
    } else {
        // Disabling removes the filter but keeps the software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        this.paint.maskFilter = null
    }
}

fun Double.hasFraction():Boolean{
    // 2.5 gives true and 3.0 gives false.
    return this-this.toInt() != 0.0
}
