// Money: shop info, create-challenge limits, cash-out, gold to dollars, Play purchase confirmation.
/* global Parse */
const U = require('./util');
const { M, C, q, define, fail } = U;

define('getShopInfo', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const w = await U.wallet(me);
  const gold = (w && w.get('goldAmount')) || 0;
  return {
    goldData: {
      userBalance: gold, userConvertedBalance: gold / C.goldPerDollar, minConvertAmount: C.minConvertGold, canConvert: gold >= C.minConvertGold,
      shopElements: C.goldPacks.map((p) => ({
        id: p.id, element_name: p.name, element_discount: p.discount || '', popular: p.popular, element_amount: p.amount,
        confirm_bought: { function: C.purchaseFunction, postBody: { currentUserId: me.id } },
      })),
    },
    fiatData: {
      minWithdrawAmount: C.minWithdrawFiat, minFiatIn: C.minFiatIn, fee: C.withdrawFee,
      shopElements: Object.keys(C.dollarTopUps).map((amount) => ({
        element_name: `$${amount}`, element_description: `Top up $${amount}`, amount: Number(amount),
        action: { url: 'https://deposit.example/', postBody: { userId: me.id, amount: Number(amount) } },
      })),
    },
  };
});

define('getChallengeCreateInfo', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId', 'userId');
  const w = await U.wallet(me);
  const s = C.stakes;
  return {
    ertBalance: (w && w.get('ertAmount')) || '0', goldBalance: (w && w.get('goldAmount')) || 0, fiatBalance: (w && w.get('fiatAmount')) || 0,
    ertDifficultLevel: s.ertLevels, goldDifficultLevel: s.goldLevels, fiatDifficultLevel: s.fiatLevels,
    max_fiat_stake: s.maxFiat, min_fiat_stake: s.minFiat, min_gold_stake: s.minGold, max_gold_stake: s.maxGold,
    challenge_cost_fiat: C.challengeCost.fiat, challenge_cost_gold: C.challengeCost.gold,
    fiat_challenges_cost: C.dollarTopUps,
  };
});

define('createFiatWithdrawRequest', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId', 'userId');
  const amount = Number(p.amount) || 0;
  const address = String(p.address || '').trim();
  if (amount < C.minWithdrawFiat) return fail(`The minimum cash-out is $${C.minWithdrawFiat}`);
  if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(address)) return fail('A PayPal e-mail is needed');
  if (!(await U.move(me, 0, -(amount + C.withdrawFee)))) return fail('Not enough dollars');
  await new Parse.Object('WithdrawRequest').save({ user: me, amount, fee: C.withdrawFee, address, status: 'pending' }, M);
  return { success: true };
});

define('convertGoldToFiat', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const gold = Math.floor(Number(p.goldAmount) || 0);
  if (gold < C.minConvertGold) return { result: false, success: false, error: `At least ${C.minConvertGold} gold` };
  if (!(await U.move(me, -gold, gold / C.goldPerDollar))) return { result: false, success: false, error: 'Not enough gold' };
  return { result: true, success: true };
});

// Confirms a Play purchase. Google can't be asked from here: the stand-in for the store's order
// records is the class StoreOrder (master key only, empty unless test code writes one), so a
// purchase is unpaid (state false, nothing credited) unless the store holds a paid order for
// that token and product. Each token is credited at most once.
async function confirmPurchase(req, p) {
  const me = await U.mustCaller(req, 'currentUserId', 'userId');
  const sku = String(p.android_id || '');
  const token = String(p.token || '');
  if (!sku || !token) return { state: false, message: 'The purchase has no product or token' };
  let purchase = await q('Purchase').equalTo('token', token).first(M);
  if (purchase && purchase.get('state') === 'credited') return { state: true, message: 'Purchase already confirmed' };
  purchase = purchase || new Parse.Object('Purchase');
  purchase.set({ user: me, sku, token, purchaseId: String(p.purchaseId || ''), type: p.type || 'google', dareId: p.dareId || '', instant: !!p.instant });
  const order = await q('StoreOrder').equalTo('token', token).equalTo('sku', sku).equalTo('purchaseState', 'PURCHASED').first(M);
  if (!order) {
    await purchase.save({ state: 'unpaid' }, M);
    return { state: false, message: 'The store reports no payment for this purchase' };
  }
  const pack = C.goldPacks.find((g) => g.id === sku);
  const dollars = Object.keys(C.dollarTopUps).find((k) => C.dollarTopUps[k] === sku);
  if (pack) await U.move(me, pack.amount, 0);
  else if (dollars) await U.move(me, 0, Number(dollars));
  else if (sku === C.vipSku) await me.save({ hasVip: true }, M);
  else if (sku === C.boostSku) await U.addPoints(me, C.points.boost);
  else if (!p.dareId) {
    await purchase.save({ state: 'unknown-product' }, M);
    return { state: false, message: 'Unknown product' };
  }
  await purchase.save({ state: 'credited' }, M);
  return { state: true, message: 'Purchase confirmed' };
}
define(C.purchaseFunction, confirmPurchase);

module.exports = {};
