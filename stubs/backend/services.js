// The plain HTTP services at the app's fixed *.example hosts (stand-ins for the feed, suggestion
// and sorting services, the ERT wallets and rates, the deposit page, and Facebook's Graph /me),
// computed from the same database through the Parse SDK of this process.
/* global Parse */
const crypto = require('crypto');
const express = require('express');

module.exports = () => {
  const M = { useMasterKey: true };
  const q = (cls) => new Parse.Query(cls);
  const r = express.Router();
  r.use(express.json(), express.urlencoded({ extended: false }));
  const on = (host, handler) => (req, res, next) => (req.hostname === host ? Promise.resolve(handler(req, res)).catch(next) : next());
  const num = (v, d) => (Number.isFinite(Number(v)) && Number(v) > 0 ? Number(v) : d);

  // feed-service: ids of public dares, newest activity first
  r.get('/user/', on('feed-service.example', async (req, res) => {
    const rows = await q('Dare').notEqualTo('private', true).containedIn('status', [0, 4, 5, 6]).descending('updatedAt')
      .skip(num(req.query.pos_start, 0)).limit(num(req.query.num, 10)).select('objectId').find(M);
    res.json(rows.map((d) => d.id));
  }));
  // feed-service-v2: dares, multiplayer dares and proofs as [{className, objectId}]
  r.get('/v2_user', on('feed-service-v2.example', async (req, res) => {
    const start = num(req.query.pos_start, 0);
    const n = num(req.query.num, 10);
    const lists = await Promise.all([
      q('Dare').notEqualTo('private', true).containedIn('status', [4, 5, 6]),
      q('MultyDare').containedIn('status', [0, 1, 2, 5]),
      q('Proof').containedIn('status', [2, 5]),
    ].map((x) => x.descending('updatedAt').limit(start + n).select('objectId').find(M)));
    const all = lists.flat().sort((a, b) => b.updatedAt - a.updatedAt).slice(start, start + n);
    res.json(all.map((o) => ({ className: o.className, objectId: o.id })));
  }));
  // suggestions-service: open dares to take; model 2 puts the biggest stakes first
  r.get('/v2/:model', on('suggestions-service.example', async (req, res) => {
    const query = q('Dare').notEqualTo('private', true).equalTo('status', 0).greaterThan('deadLine', new Date()).limit(1000).select('objectId');
    if (req.params.model === '2') query.descending('fiatStake').addDescending('goldStake');
    else query.descending('createdAt');
    res.json((await query.find(M)).map((d) => d.id));
  }));
  // sorting: celebrity products, most shown first
  r.get('/private_sort', on('sorting.example', async (req, res) => {
    const rows = await q('CelebDare').equalTo('active', true).descending('showCount').addAscending('createdAt').limit(100).find(M);
    res.json({ sorted_id: rows.map((c) => c.get('inappPurchase')) });
  }));

  // ERT wallets: {body:{msg, status, error_code}}
  const userOf = async (req) => {
    const id = (req.body && req.body.userId) || req.query.userId;
    try {
      return id ? await q(Parse.User).get(String(id), M) : null;
    } catch (e) {
      return null;
    }
  };
  const wallets = async (user) => (await q('EthWallet').equalTo('user', user).ascending('createdAt').find(M)).map((w) => w.get('address'));
  const newWallet = (user) => new Parse.Object('EthWallet').save({ user, address: `0x${crypto.randomBytes(20).toString('hex')}` }, M);
  const body = (res, msg, status = 'ok', code = 0) => res.json({ body: { msg, status, error_code: code } });
  const walletRoute = (host, handler) => on(host, async (req, res) => {
    const user = await userOf(req);
    return user ? handler(req, res, user) : body(res, 'Unknown user', 'error', 404);
  });
  r.post('/v1/wallets/', walletRoute('wallets.example', async (req, res, user) => {
    if (!(await wallets(user)).length) await newWallet(user);
    body(res, await wallets(user));
  }));
  r.put('/v1/wallets/', walletRoute('wallets.example', async (req, res, user) => {
    await newWallet(user);
    body(res, await wallets(user));
  }));
  r.get('/v1/wallets/', walletRoute('wallets.example', async (req, res, user) => body(res, await wallets(user))));
  r.get('/v1/wallets/', walletRoute('api.wallets.example', async (req, res, user) => body(res, await wallets(user))));
  r.get('/v1/wallets/', walletRoute('api.example', async (req, res, user) => {
    const w = user.get('wallet') && (await q('Wallet').get(user.get('wallet').id, M));
    body(res, String((w && w.get('ertAmount')) || '0'));
  }));
  r.get('/v1/transactions/rate/', on('rates.example', async (req, res) => {
    const row = await q('Config').equalTo('key', 'ertEthRate').first(M);
    body(res, String(row ? row.get('value') : '0.0001'));
  }));

  // Deposit: no payment provider stands in here, so a deposit page can only end in shop.example/error
  r.post('/', on('deposit.example', async (req, res) => {
    const user = await userOf(req);
    const d = await new Parse.Object('DepositRequest').save({ user: user || undefined, amount: Number(req.body.amount) || 0, status: 'no-payment-provider' }, M);
    res.json({ url: `https://shop.example/pay/${d.id}` });
  }));
  const page = (title, text) => `<!doctype html><html><head><meta charset="utf-8"><title>${title}</title></head><body><h1>${title}</h1><p>${text}</p></body></html>`;
  r.get('/', on('deposit.example', (req, res) => res.send(page('Deposit', 'Deposits need a payment provider, which this local stand-in does not have.'))));
  r.get('/pay/:id', on('shop.example', (req, res) => res.send(page('Payment', `No payment provider here. <a href="https://shop.example/error?deposit=${encodeURIComponent(req.params.id)}">Back to the app</a>`))));
  r.get('/error', on('shop.example', (req, res) => res.send(page('Payment failed', 'No money was taken.'))));

  // Graph /me for the Facebook sign-in stand-in: the profile it stored with the user's auth data
  r.get(/^\/v[0-9.]+\/+me\/?$/, on('graph.facebook.example', async (req, res) => {
    const user = req.query.access_token && (await q('_User').equalTo('authData.facebook.access_token', String(req.query.access_token)).first(M));
    const fb = user && user.get('authData').facebook;
    if (!fb) return res.status(400).json({ error: { message: 'Invalid OAuth access token', type: 'OAuthException', code: 190 } });
    const fields = String(req.query.fields || 'id,name').split(',').map((f) => f.trim());
    const me = { id: fb.id };
    for (const f of ['name', 'email']) if (fields.includes(f) && fb[f]) me[f] = fb[f];
    res.json(me);
  }));
  return r;
};
