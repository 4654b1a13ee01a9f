// Fixed server configuration of the stand-in: product ids, prices, limits and the report reasons.
// Everything that changes (balances, dares, votes, comments, follows...) lives in the database.
const S = require('../lib/settings');

module.exports = {
  // serverConfig defaults; a `Config` row with the same key overrides one
  serverConfig: {
    numberOfElementsInList: 10,
    showRandomChallengesOnCreateScreen: true,
    depositEnabled: true,
    showVideoAfterReg: false,
    moneyForShareFeedHint: false,
    present_pop_up: false,
    stopWords: [],
  },
  latestAppVersion: '5.0.2.2',
  minAppVersion: '5.0.0.0',
  updateUrl: 'https://play.google.com/store/apps/details?id=com.fenrero.fenrero',
  goldPerDollar: 100,
  minConvertGold: 100,
  minWithdrawFiat: 10,
  minFiatIn: 5,
  withdrawFee: 0,
  votingHours: 24,
  points: { vote: 1, like: 0, comment: 1, proof: 10, win: 50, boost: 100 },
  stakes: { minFiat: 1, maxFiat: 100, minGold: 10, maxGold: 10000, fiatLevels: [1, 5, 10, 25, 50], goldLevels: [10, 50, 100, 500, 1000], ertLevels: ['0'] },
  challengeCost: { fiat: 0, gold: 0 },
  // Play products: what a paid purchase of each would credit
  goldPacks: [
    { id: 'gold_pack_100', name: '100 gold', amount: 100, popular: false },
    { id: 'gold_pack_500', name: '500 gold', amount: 500, popular: true, discount: '10%' },
    { id: 'gold_pack_1200', name: '1200 gold', amount: 1200, popular: false, discount: '20%' },
  ],
  dollarTopUps: { 5: 'job_dollar_5', 10: 'job_dollar_10', 20: 'job_dollar_20' },
  vipSku: 'vip_account_2',
  boostSku: 'in_app_leaderboard_1',
  purchaseFunction: S.PURCHASE_CONFIRM_FUNCTION,
  reportReasons: [
    { id: 'spam', value: 'Spam' },
    { id: 'offensive', value: 'Offensive content' },
    { id: 'dangerous', value: 'Dangerous challenge' },
    { id: 'fake', value: 'Fake proof' },
  ],
  otherInfo: '<h3>Other information</h3><p>Your dollar balance: $%1$</p><p>This server is a local stand-in for the app\'s backend.</p>',
};
