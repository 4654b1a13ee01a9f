// Classes of the stand-in: the fields its queries name (PostgreSQL needs the columns before a
// query can name them) and the class-level permissions. Clients read the game classes and write
// nothing but their own _User row and installation; everything else goes through cloud code.
// `*Class` is a pointer to Class. Private classes are master-key only.
const SPEC = {
  _User: 'fullName:String overAllRating:Number hasVip:Boolean banned:Boolean wallet:*Wallet rating:*Rating charity:Number seenLevel:Number',
  Dare: 'status:Number firstUser:*_User secondUser:*_User deadLine:Date private:Boolean proverIsCreator:Boolean winner:*_User winnerSeen:Boolean selected:Boolean goldStake:Number fiatStake:Number',
  MultyDare: 'status:Number creator:*_User deadLine:Date maxUsers:Number goldStake:Number fiatStake:Number challenge_cost:Number',
  Proof: 'status:Number creator:*_User multyDare:*MultyDare deadLine:Date',
  Comment: 'target:String targetClass:String user:*_User commentText:String',
  Reaction: 'user:*_User target:String kind:String value:Number',
  Follow: 'from:*_User to:*_User',
  Level: 'level:Number minPoints:Number',
  CelebDare: 'active:Boolean inappPurchase:String showCount:Number',
  RandomChallenge: 'challengeText:String',
  Config: 'key:String value:String',
  Wallet: 'user:*_User goldAmount:Number fiatAmount:Number ertAmount:String',
  Rating: 'user:*_User points:Number',
  EthWallet: 'user:*_User address:String',
  Purchase: 'user:*_User token:String sku:String state:String',
  StoreOrder: 'token:String sku:String purchaseState:String',
  WithdrawRequest: 'user:*_User amount:Number',
  Feedback: 'user:*_User feedback:String',
  StarRequest: 'user:*_User email:String',
  Report: 'user:*_User targetId:String',
  DepositRequest: 'user:*_User amount:Number',
  PushEvent: 'kind:String',
};
const PRIVATE = ['Config', 'Wallet', 'Rating', 'EthWallet', 'Purchase', 'StoreOrder', 'WithdrawRequest', 'Feedback', 'StarRequest', 'Report', 'DepositRequest', 'PushEvent'];

function fields(spec) {
  const out = {};
  for (const f of spec.split(/\s+/)) {
    const [name, type] = f.split(':');
    out[name] = type[0] === '*' ? { type: 'Pointer', targetClass: type.slice(1) } : { type };
  }
  return out;
}
const none = { find: {}, get: {}, count: {}, create: {}, update: {}, delete: {}, addField: {}, protectedFields: {} };
const read = { ...none, find: { '*': true }, get: { '*': true }, count: { '*': true } };

// api(method, path, body, {master:true}) is the seed's REST helper
async function ensureSchema(api) {
  const master = { master: true };
  const have = Object.fromEntries((await api('GET', '/schemas', null, master)).results.map((s) => [s.className, s]));
  for (const [cls, spec] of Object.entries(SPEC)) {
    const want = fields(spec);
    const clp = cls === '_User' ? undefined : PRIVATE.includes(cls) ? none : read;
    if (!have[cls]) {
      await api('POST', `/schemas/${cls}`, { className: cls, fields: want, classLevelPermissions: clp }, master);
      continue;
    }
    const missing = Object.fromEntries(Object.entries(want).filter(([k]) => !have[cls].fields[k]));
    if (Object.keys(missing).length || clp) await api('PUT', `/schemas/${cls}`, { className: cls, fields: missing, classLevelPermissions: clp }, master);
  }
}
module.exports = { ensureSchema, SPEC };
