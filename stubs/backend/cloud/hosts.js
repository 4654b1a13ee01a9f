// Functions the app calls by REST at its fixed *.example hosts (ids to objects, view counters,
// push analytics). Those calls carry no session: the user is the userId in the body.
/* global Parse */
const U = require('./util');
const D = require('./dares');
const MU = require('./multi');
const { M, q, define } = U;

const strings = (v) => (Array.isArray(v) ? v.map(String) : []);
async function daresByIds(ids, viewer) {
  await D.settleDue();
  const rows = await q('Dare').containedIn('objectId', ids).include(D.USERS).limit(1000).find(M);
  const byId = Object.fromEntries(rows.map((d) => [d.id, d]));
  return { elements: await D.daresW(ids.map((id) => byId[id]).filter(Boolean), viewer) };
}
define('dareIdsToDares', async (req, p) => daresByIds(strings(p.dareIds), await U.caller(req, 'userId')));
define('openIdsToDares', async (req, p) => daresByIds(strings(p.openIds), await U.caller(req, 'userId')));
// elements: the array the feed-service-v2 host returned, [{className, objectId}]
define('objectIdsToObjects', async (req, p) => {
  const me = await U.caller(req, 'userId');
  const out = [];
  for (const e of Array.isArray(p.elements) ? p.elements : []) {
    if (!e || !e.objectId) continue;
    if (e.className === 'Dare') {
      const d = await D.getDare(e.objectId);
      if (d) out.push(await D.dareW(d, me));
    } else if (e.className === 'MultyDare') {
      const md = await U.byId('MultyDare', e.objectId, ['creator']);
      if (md) out.push(await MU.multiW(md, me));
    } else if (e.className === 'Proof') {
      const pr = await U.byId('Proof', e.objectId, ['creator']);
      if (pr) out.push(await MU.proofDetail(pr, me));
    }
  }
  return { elements: out };
});

async function seen(cls, id, n = 1) {
  const o = await U.byId(cls, id);
  if (!o) return false;
  o.increment('seenCount', n);
  await o.save(null, M);
  return true;
}
define('objectIsSeen', async (req, p) => {
  const ok = p.proofId ? await seen('Proof', p.proofId) : (await seen('Dare', p.dareId)) || (await seen('MultyDare', p.dareId));
  return { success: ok };
});
define('objectWasViewed', async (req, p) => {
  let n = 0;
  for (const v of Array.isArray(p.viewes) ? p.viewes : []) if (v && (await seen('Dare', v.dareId))) n++;
  return { success: true, counted: n };
});
async function bump(cls, key, value, field) {
  const o = await q(cls).equalTo(key, value).first(M);
  if (!o) return { success: false };
  o.increment(field, 1);
  await o.save(null, M);
  return { success: true };
}
define('celebShow', (req, p) => bump('CelebDare', 'inappPurchase', String(p.celebDareId || ''), 'showCount'));
define('openShow', (req, p) => bump('Dare', 'objectId', String(p.openDareId || ''), 'openShowCount'));
const pushEvent = (kind) => async (req, p) => {
  await new Parse.Object('PushEvent').save({ kind, notificationId: String(p.notificationId || ''), notificationType: String(p.notificationType || '') }, M);
  return { success: true };
};
define('receivedPushNotification', pushEvent('received'));
define('openPushNotification', pushEvent('opened'));

module.exports = {};
