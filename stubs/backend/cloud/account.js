// Users: new-user wallet and rating, config, profile, follows, search, leaderboard, settings,
// feedback, reports, levels, comments, My Challenges screens, random and celebrity challenges.
/* global Parse */
const U = require('./util');
const D = require('./dares');
const MU = require('./multi');
const { M, C, q, define, fail } = U;

// Every user carries `wallet` and `rating` pointers: the app sends both ids on each call.
Parse.Cloud.beforeSave(Parse.User, async (req) => {
  const u = req.object;
  if (u.get('wallet') && u.get('rating')) return;
  const wallet = new Parse.Object('Wallet', { goldAmount: 0, fiatAmount: 0, ertAmount: '0' });
  const rating = new Parse.Object('Rating', { points: 0 });
  const acl = new Parse.ACL();
  wallet.setACL(acl);
  rating.setACL(acl);
  await wallet.save(null, M);
  await rating.save(null, M);
  u.set({ wallet, rating });
  if (u.get('overAllRating') == null) u.set('overAllRating', 0);
});
Parse.Cloud.afterSave(Parse.User, async (req) => {
  if (req.original) return;
  for (const k of ['wallet', 'rating']) {
    const o = await U.byId(k === 'wallet' ? 'Wallet' : 'Rating', req.object.get(k) && req.object.get(k).id);
    if (o && !o.get('user')) await o.save({ user: req.object }, M);
  }
});

define('serverConfig', async () => {
  const cfg = await U.config();
  const selected = await q('Dare').equalTo('selected', true).select('objectId').limit(100).find(M);
  return { ...cfg, numberOfElementsInList: await U.pageSize(), selectedMainFeedDares: selected.map((d) => d.id) };
});

const ver = (v) => String(v || '0').split('.').map(Number);
const older = (a, b) => {
  const [x, y] = [ver(a), ver(b)];
  for (let i = 0; i < Math.max(x.length, y.length); i++) if ((x[i] || 0) !== (y[i] || 0)) return (x[i] || 0) < (y[i] || 0);
  return false;
};
define('isUpdateAvailabel_gp', async (req, p) => {
  const rows = await q('Config').containedIn('key', ['latestAppVersion', 'minAppVersion']).find(M);
  const cfg = { latestAppVersion: C.latestAppVersion, minAppVersion: C.minAppVersion };
  rows.forEach((r) => (cfg[r.get('key')] = r.get('value')));
  const available = older(p.appVer, cfg.latestAppVersion);
  return { isValid: available, isAvailable: available, force_update: older(p.appVer, cfg.minAppVersion), url: C.updateUrl };
});
define('getConfigElementByKey', async (req, p) => {
  const row = await q('Config').equalTo('key', String(p.key || '')).first(M);
  return row ? String(row.get('value')) : p.key === 'other_info' ? C.otherInfo : '';
});

define('getSettings', async (req) => {
  await U.mustCaller(req);
  const inst = req.installationId && (await q(Parse.Installation).equalTo('installationId', req.installationId).first(M));
  return { receiveNotifications: !inst || inst.get('enabled') !== false };
});
define('setDeviceToken', async (req, p) => {
  const me = await U.caller(req, 'userId');
  const inst = await q(Parse.Installation).equalTo('installationId', p.installationId || req.installationId).first(M);
  if (!inst) return fail('Unknown installation');
  inst.set({ deviceToken: p.deviceToken, pushType: 'gcm', gaid: p.gaid });
  if (me) inst.set('user', me);
  await inst.save(null, M);
  return { success: true };
});

define('isUsernameAvailable', async (req, p) => {
  const taken = await q(Parse.User).equalTo('username', String(p.username || '').trim()).first(M);
  return { state: !taken && !!p.username };
});

define('getUserFinData', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId', 'userId');
  const w = await U.wallet(me);
  return { fiatAmount: (w && w.get('fiatAmount')) || 0, goldAmount: (w && w.get('goldAmount')) || 0, hasVip: !!me.get('hasVip') };
});

const follows = (from, to) => q('Follow').equalTo('from', from).equalTo('to', to).first(M);
const menuItem = (name, fn, postBody, responseType, elementCount, screen) => ({ name, function: fn, postBody, responseType, elementCount, screen_name: screen, url: '' });
define('getProfileData', async (req, p) => {
  const me = await U.caller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId || (me && me.id));
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'User not found');
  await D.settleDue();
  const followersCount = await q('Follow').equalTo('to', user).count(M);
  const followingCount = await q('Follow').equalTo('from', user).count(M);
  const finished = await D.proving(user).containedIn('status', [3, 5, 6]).limit(1000).find(M);
  return {
    followersCount, followingCount, ratingNum: user.get('overAllRating') || 0, hasVip: !!user.get('hasVip'),
    canFollow: !!me && me.id !== user.id && !(await follows(me, user)),
    provedCount: finished.filter((d) => d.get('status') === 5).length, allCount: finished.length,
    followers: menuItem('Followers', 'getFollowers', { userId: user.id }, 'userList', followersCount, 'followers'),
    following: menuItem('Following', 'getFollowing', { userId: user.id }, 'userList', followingCount, 'following'),
  };
});
define('getProfileMenu', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const proofs = await D.proving(me).containedIn('status', [4, 5, 6]).count(M);
  const dares = await q('Dare').equalTo('firstUser', me).count(M);
  return {
    topMenuElements: [menuItem('My proofs', 'getUserProofs', { userId: me.id, currentUserId: me.id }, 'proofList', proofs, 'my_proofs')],
    menuElements: [
      menuItem('My challenges', 'getUserDares', { userId: me.id, currentUserId: me.id }, 'dareList', dares, 'my_dares'),
      menuItem('Followers', 'getFollowers', { userId: me.id }, 'userList', await q('Follow').equalTo('to', me).count(M), 'followers'),
      menuItem('Following', 'getFollowing', { userId: me.id }, 'userList', await q('Follow').equalTo('from', me).count(M), 'following'),
    ],
  };
});
define('getUserById', async (req, p) => {
  await U.caller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'User not found');
  return { user: U.userW(user) };
});
define('followUser', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  if (!user || user.id === me.id) return fail('You can not follow this user');
  if (!(await follows(me, user))) await new Parse.Object('Follow').save({ from: me, to: user }, M);
  return { success: true };
});
define('unFollowUser', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  const f = user && (await follows(me, user));
  if (!f) return fail('You do not follow this user');
  await f.destroy(M);
  return { success: true };
});
const followList = (fn, mineKey, otherKey) => define(fn, async (req, p) => {
  await U.caller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  if (!user) return { elements: [], lastPage: true };
  const query = q('Follow').equalTo(mineKey, user).include(otherKey).descending('createdAt');
  return U.paged(fn, p, U.queryFetch(query), async (rows) => rows.map((f) => U.userW(f.get(otherKey))).filter(Boolean));
});
followList('getFollowers', 'to', 'from');
followList('getFollowing', 'from', 'to');

define('searchPeople', async (req, p) => {
  const me = await U.caller(req, 'currentUserId');
  const n = await U.pageSize();
  const query = q(Parse.User).notEqualTo('banned', true).ascending('fullName');
  if (p.searchString) query.matches('fullName', U.escapeRe(p.searchString), 'i');
  else query.exists('fullName');
  if (me) query.notEqualTo('objectId', me.id);
  const page = Number(p.pageNr) || 0;
  const rows = await query.skip(page * n).limit(n + 1).find(M);
  return { elements: rows.slice(0, n).map(U.userW), lastPage: rows.length <= n, nextPage: { function: 'searchPeople', postBody: { searchString: p.searchString || '', pageNr: page + 1 } } };
});

define('getLeaderBoardUsers', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const top = await q(Parse.User).notEqualTo('banned', true).descending('overAllRating').addAscending('createdAt').limit(50).find(M);
  const above = await q(Parse.User).notEqualTo('banned', true).greaterThan('overAllRating', me.get('overAllRating') || 0).count(M);
  // the key's first letter is the Cyrillic "с" (U+0441), as the app reads it
  return { elements: top.map(U.userW), currentUserPosition: above + 1, '\u0441urrentUserCharity': me.get('charity') || 0 };
});

define('sendFeedback', async (req, p) => {
  const me = await U.caller(req, 'userId');
  if (!String(p.feedback || '').trim()) return fail('Empty feedback');
  await new Parse.Object('Feedback').save({ user: me || undefined, feedback: String(p.feedback) }, M);
  return { success: true };
});
define('createBecomeAStartRequest', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  if (!p.email || !String(p.text || '').trim()) return { result: false, success: false, error: 'E-mail and text are needed' };
  await new Parse.Object('StarRequest').save({ user: me, email: String(p.email), text: String(p.text) }, M);
  return { result: true, success: true };
});

define('getReportInfo', async () => ({ reasons: C.reportReasons }));
define('createReport', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const target = (await U.byId('Dare', p.dareId)) || (await U.byId('MultyDare', p.dareId)) || (await U.byId('Proof', p.dareId));
  const reason = C.reportReasons.find((r) => r.id === p.reason || r.value === p.reason);
  if (!target || (!reason && !String(p.ownReason || '').trim())) return { status: false };
  await new Parse.Object('Report').save({ user: me, targetId: target.id, targetClass: target.className, reason: reason ? reason.id : 'own', ownReason: p.ownReason || '' }, M);
  return { status: true };
});

// Levels are stored rows (class Level: level, minPoints, title, description, imageUrl...)
define('getUserLevel', async (req) => {
  const me = await U.mustCaller(req, 'userId');
  const lvl = await q('Level').lessThanOrEqualTo('minPoints', me.get('overAllRating') || 0).descending('minPoints').first(M);
  if (!lvl) return { status: false, message: 'No level yet' };
  const isNew = lvl.get('level') > (me.get('seenLevel') || 0);
  if (isNew) await me.save({ seenLevel: lvl.get('level') }, M);
  return { status: isNew, message: `Level ${lvl.get('level')}`, level_info: { ...U.base(lvl), type: 'level_info' } };
});

// ---- comments on a Dare (dareId), MultyDare (challengeId) or Proof (proofId) ----
async function commentTarget(p) {
  if (p.dareId) return U.byId('Dare', p.dareId, D.USERS);
  if (p.challengeId) return U.byId('MultyDare', p.challengeId, ['creator']);
  return U.byId('Proof', p.proofId);
}
define('getComments', async (req, p) => {
  await U.caller(req, 'userId', 'currentUserId');
  const t = await commentTarget(p);
  const query = q('Comment').equalTo('target', t ? t.id : '-').include('user').ascending('createdAt');
  return U.paged('getComments', p, U.queryFetch(query), async (rows) => rows.map((c) => ({
    ...U.base(c), user: U.userW(c.get('user')), dateString: U.dateLabel(c.createdAt),
  })));
});
define('createComment', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const t = await commentTarget(p);
  const text = String(p.commentText || '').trim();
  if (!t) return fail('Challenge not found');
  if (!text) return fail('Empty comment');
  const c = new Parse.Object('Comment');
  await c.save({ target: t.id, targetClass: t.className, user: me, commentText: text }, M);
  t.increment('commentCount', 1);
  await t.save(null, M);
  await U.addPoints(me, C.points.comment);
  const out = { success: true, commentId: c.id };
  if (t.className === 'Dare') Object.assign(out, { dare: await D.dareW(t, me), dareId: t.id });
  else if (t.className === 'MultyDare') Object.assign(out, { dare: await MU.multiW(t, me), dareId: t.id });
  else Object.assign(out, { proofId: t.id, dareId: t.get('multyDare').id });
  return out;
});

// ---- My Challenges screens: one tab each, head + sub-lists with live counts ----
// sub-list icons: names of the app's drawables
const SUB_ICONS = { waiting: 'ic_my_challenges_waiting', toProve: 'ic_my_challenges_to_upload', voting: 'ic_my_challenges_voting', finished: 'ic_my_challenges_completed', active: 'ic_my_challenges_multi' };
async function screen(me, name, fn, responseType, subs) {
  const elements = [];
  for (const [subName, postBody, query] of subs) {
    const icon = SUB_ICONS[postBody.filter] || 'ic_my_challenges_default';
    elements.push({ name: subName, count: await query.count(M), icon, screen_name: subName, function: fn, postBody: { currentUserId: me.id, ...postBody }, responseType });
  }
  const tab0 = (tab) => ({ currentUserId: me.id, ...tab, filter: 'all' });
  const action = elements.filter((e) => ['waiting', 'toProve'].includes(e.postBody.filter)).reduce((a, e) => a + e.count, 0);
  return { tabs: { name, headElement: { name, icon: '', count: action, screen_name: name, function: fn, postBody: tab0(subs[0][1].tab ? { tab: subs[0][1].tab } : {}), responseType }, subElement: { elements } } };
}
const darePlaySubs = (me, tab, base) => Object.entries(D.FILTERS).filter(([f]) => f !== 'all')
  .map(([f, st]) => [{ waiting: 'Waiting', toProve: 'To prove', voting: 'Voting', finished: 'Finished' }[f], { tab, filter: f }, base(me).containedIn('status', st)]);
define('getIPlayChallengesScreen', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await D.settleDue();
  return screen(me, 'I play', 'getMyChallenges', 'dareList', darePlaySubs(me, 'play', D.proving));
});
define('getIWatchChallengesScreen', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await D.settleDue();
  return screen(me, 'I watch', 'getMyChallenges', 'dareList', darePlaySubs(me, 'watch', D.watching));
});
define('getMyMultyChallengesScreen', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await MU.settleDue();
  const joined = (await q('Proof').equalTo('creator', me).limit(1000).find(M)).map((x) => x.get('multyDare').id);
  const mineQ = (st) => Parse.Query.or(q('MultyDare').containedIn('objectId', joined), q('MultyDare').equalTo('creator', me)).containedIn('status', st);
  return screen(me, 'Multi', 'getMyMultyChallenges', 'multyDareList', [
    ['Active', { filter: 'active' }, mineQ([0, 1])], ['Voting', { filter: 'voting' }, mineQ([2])], ['Finished', { filter: 'finished' }, mineQ([3, 5])],
  ]);
});

// ---- stored catalogues: random challenge ideas, celebrity challenges ----
define('getRandomChallenge', async (req) => {
  await U.mustCaller(req, 'currentUserId');
  const rows = await q('RandomChallenge').limit(1000).find(M);
  for (let i = rows.length - 1; i > 0; i--) {
    const j = Math.floor(Math.random() * (i + 1));
    [rows[i], rows[j]] = [rows[j], rows[i]];
  }
  const list = rows.slice(0, 10).map(U.base);
  return { challenges: list, elements: list };
});
define('getAvailableCelebDares', async (req) => {
  await U.mustCaller(req, 'currentUserId');
  return (await q('CelebDare').equalTo('active', true).ascending('createdAt').limit(100).find(M)).map(U.base);
});

module.exports = {};
