// Shared helpers of the cloud code: lookups, the caller, wallets and points, wire shapes.
/* global Parse */
const C = require('./catalog');

const M = { useMasterKey: true };
const COMMON = ['appType', 'appVer', 'lang', 'ratingId', 'walletId'];

const define = (name, handler) => Parse.Cloud.define(name, (req) => handler(req, req.params || {}));
const fail = (error) => ({ success: false, error, message: error });
const q = (cls) => new Parse.Query(cls);
const ptr = (cls, id) => Parse.Object.extend(cls).createWithoutData(id);

async function byId(cls, id, include = []) {
  if (!id || typeof id !== 'string') return null;
  const query = q(cls);
  include.forEach((i) => query.include(i));
  try {
    return await query.get(id, M);
  } catch (e) {
    return null;
  }
}

// The calling user: the session's user, else the id the call names (the *.example hosts send
// no session). A banned user gets the one error the app reads as a ban.
async function caller(req, ...keys) {
  let user = req.user ? await byId('_User', req.user.id) : null;
  for (const k of keys) if (!user) user = await byId('_User', req.params[k]);
  if (user && user.get('banned')) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'User is banned');
  return user;
}
async function mustCaller(req, ...keys) {
  const user = await caller(req, ...keys);
  if (!user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'No user for this call');
  return user;
}

async function config() {
  const out = { ...C.serverConfig };
  // a Config row (key, value as JSON text) overrides a default of the same key
  for (const row of await q('Config').containedIn('key', Object.keys(out)).find(M)) {
    try {
      out[row.get('key')] = JSON.parse(row.get('value'));
    } catch (e) {
      out[row.get('key')] = row.get('value');
    }
  }
  return out;
}
const pageSize = async () => Math.max(1, Number((await config()).numberOfElementsInList) || 10);

async function wallet(user) {
  const w = user.get('wallet');
  return w ? byId('Wallet', w.id) : null;
}
// Moves money on a user's wallet; false (nothing moved) when the wallet would go below zero.
async function move(user, gold = 0, fiat = 0) {
  const w = await wallet(user);
  if (!w) return false;
  const g = (w.get('goldAmount') || 0) + gold;
  const f = Math.round(((w.get('fiatAmount') || 0) + fiat) * 100) / 100;
  if (g < 0 || f < 0) return false;
  w.set('goldAmount', g);
  w.set('fiatAmount', f);
  await w.save(null, M);
  return true;
}
async function addPoints(user, n) {
  if (!n || !user) return;
  const r = user.get('rating') && (await byId('Rating', user.get('rating').id));
  if (r) {
    r.increment('points', n);
    await r.save(null, M);
  }
  user.increment('overAllRating', n);
  await user.save(null, M);
}

// ---- wire shapes: plain JSON that the Parse SDK decodes into ParseObject/ParseUser ----
function base(o) {
  const j = o.toJSON();
  delete j.ACL;
  for (const k of Object.keys(j)) if (j[k] && j[k].__type === 'Object') j[k] = { __type: 'Pointer', className: j[k].className, objectId: j[k].objectId };
  return Object.assign(j, { __type: 'Object', className: o.className });
}
function userW(u) {
  if (!u || !u.id) return undefined;
  if (!u.isDataAvailable()) return { __type: 'Pointer', className: '_User', objectId: u.id };
  const j = {
    __type: 'Object', className: '_User', objectId: u.id,
    createdAt: u.createdAt.toISOString(), updatedAt: u.updatedAt.toISOString(),
    fullName: u.get('fullName') || 'N/A', overAllRating: u.get('overAllRating') || 0,
    hasVip: !!u.get('hasVip'), charity: u.get('charity') || 0,
  };
  if (u.get('avatar')) {
    j.avatar = u.get('avatar').toJSON();
    j.avatarUrl = j.avatar.url;
  }
  return j;
}
const pad = (n) => String(n).padStart(2, '0');
const dateLabel = (d) => (d ? `${d.getUTCFullYear()}-${pad(d.getUTCMonth() + 1)}-${pad(d.getUTCDate())} ${pad(d.getUTCHours())}:${pad(d.getUTCMinutes())}` : '');
function timeLeft(d) {
  const ms = d ? d.getTime() - Date.now() : 0;
  if (ms <= 0) return 'Ended';
  const h = Math.floor(ms / 3600000);
  return h >= 24 ? `${Math.floor(h / 24)}d ${h % 24}h left` : `${h}h ${Math.floor((ms % 3600000) / 60000)}m left`;
}

// Per-viewer reactions on the given targets: { id: {liked, vote} }
async function reactions(viewer, ids) {
  const out = {};
  ids.forEach((id) => (out[id] = { liked: false, vote: 0 }));
  if (!viewer || !ids.length) return out;
  const rows = await q('Reaction').equalTo('user', viewer).containedIn('target', ids).limit(10000).find(M);
  for (const r of rows) {
    if (r.get('kind') === 'like') out[r.get('target')].liked = true;
    else out[r.get('target')].vote = r.get('value');
  }
  return out;
}
async function reaction(viewer, target, kind) {
  return q('Reaction').equalTo('user', viewer).equalTo('target', target).equalTo('kind', kind).first(M);
}
async function addReaction(viewer, target, kind, value, extra = {}) {
  const r = new Parse.Object('Reaction');
  await r.save({ user: viewer, target, kind, value, ...extra }, M);
}

// ---- paging: {elements, lastPage, nextPage:{function, postBody}} ----
const strip = (params) => Object.fromEntries(Object.entries(params).filter(([k]) => !COMMON.includes(k)));
async function paged(fn, params, fetch, map) {
  const n = await pageSize();
  const page = Math.max(0, Number(params.page) || 0);
  const rows = await fetch(page * n, n + 1);
  const more = rows.length > n;
  return {
    elements: await map(rows.slice(0, n)),
    lastPage: !more,
    nextPage: { function: fn, postBody: { ...strip(params), page: page + 1 } },
  };
}
const queryFetch = (query) => (skip, limit) => query.skip(skip).limit(limit).find(M);

const toDate = (v) => (v instanceof Date ? v : v && v.iso ? new Date(v.iso) : v ? new Date(v) : null);
const fileRef = (name, url) => (name ? Parse.File.fromJSON({ __type: 'File', name, url }) : undefined);
const escapeRe = (s) => String(s).replace(/[.*+?^${}()|[\]\\]/g, '\\$&');

module.exports = {
  M, C, define, fail, q, ptr, byId, caller, mustCaller, config, pageSize, wallet, move, addPoints,
  base, userW, dateLabel, timeLeft, reactions, reaction, addReaction, strip, paged, queryFetch,
  toDate, fileRef, escapeRe,
};
