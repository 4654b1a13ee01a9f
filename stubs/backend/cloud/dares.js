// One-on-one dares (class Dare): create, accept/decline, proof, votes, likes, settling, lists.
// Status: 0 open to anyone, 1 waiting for the named opponent, 2 accepted (waiting for the proof),
// 3 no proof in time, 4 public voting, 5 completed, 6 failed, 7 declined, 8 cancelled/expired.
/* global Parse */
const U = require('./util');
const { M, C, q, define, fail } = U;

const USERS = ['firstUser', 'secondUser'];
const prover = (d) => d.get(d.get('proverIsCreator') ? 'firstUser' : 'secondUser');
const payer = (d) => d.get(d.get('proverIsCreator') ? 'secondUser' : 'firstUser');
const same = (a, b) => !!a && !!b && a.id === b.id;
const isParticipant = (d, u) => same(d.get('firstUser'), u) || same(d.get('secondUser'), u);
const stakeOf = (d) => [d.get('goldStake') || 0, d.get('fiatStake') || 0];

async function takeStake(d, user) {
  const [g, f] = stakeOf(d);
  if (!(await U.move(user, -g, -f))) return false;
  d.set('stakeHeld', true);
  return true;
}
async function refund(d) {
  if (!d.get('stakeHeld')) return;
  const p = payer(d) && (await U.byId('_User', payer(d).id));
  const [g, f] = stakeOf(d);
  if (p) await U.move(p, g, f);
  d.set('stakeHeld', false);
}

// A dare whose deadline passed moves on: open/asked → 8, accepted without proof → 3, voting → 5/6.
async function settle(d) {
  const dl = d.get('deadLine');
  const s = d.get('status');
  if (!dl || dl.getTime() > Date.now() || ![0, 1, 2, 4].includes(s)) return d;
  if (s === 4 && (d.get('voteForAmount') || 0) >= (d.get('voteAgainstAmount') || 0)) {
    const p = await U.byId('_User', prover(d).id);
    const [g, f] = stakeOf(d);
    if (d.get('stakeHeld')) {
      if (d.get('charity')) {
        p.increment('charity', f + g / C.goldPerDollar);
        await p.save(null, M);
      } else await U.move(p, g, f);
      d.set('stakeHeld', false);
    }
    await U.addPoints(p, C.points.win);
    d.set({ status: 5, winner: p, winnerSeen: false });
  } else {
    await refund(d);
    d.set('status', { 0: 8, 1: 8, 2: 3, 4: 6 }[s]);
  }
  await d.save(null, M);
  return d;
}
async function settleDue() {
  const due = await q('Dare').containedIn('status', [0, 1, 2, 4]).lessThan('deadLine', new Date()).include(USERS).limit(200).find(M);
  for (const d of due) await settle(d);
}

async function dareW(d, viewer, flags) {
  const f = flags || (await U.reactions(viewer, [d.id]))[d.id];
  const j = U.base(d);
  USERS.forEach((k) => (d.get(k) ? (j[k] = U.userW(d.get(k))) : delete j[k]));
  delete j.winner;
  const postBody = { dareId: d.id };
  return Object.assign(j, {
    ertStake: d.get('ertStake') || '0',
    dateString: U.timeLeft(d.get('deadLine')),
    liked: f.liked, votedFor: f.vote > 0, votedAgainst: f.vote < 0,
    actions: {
      getComments: { function: 'getComments', postBody },
      likeDare: { function: 'likeDare', postBody },
      setAsSeen: { function: 'setNotificationAsSeen', postBody },
    },
  });
}
async function daresW(list, viewer) {
  const flags = await U.reactions(viewer, list.map((d) => d.id));
  return Promise.all(list.map((d) => dareW(d, viewer, flags[d.id])));
}
const dareQuery = () => q('Dare').include(USERS).descending('updatedAt');
const mine = (u) => Parse.Query.or(q('Dare').equalTo('firstUser', u), q('Dare').equalTo('secondUser', u)).include(USERS).descending('updatedAt');
// Dares where the user is (or will be) the one who proves
const proving = (u) => Parse.Query.or(
  q('Dare').equalTo('proverIsCreator', true).equalTo('firstUser', u),
  q('Dare').notEqualTo('proverIsCreator', true).equalTo('secondUser', u)).include(USERS).descending('updatedAt');
const watching = (u) => Parse.Query.or(
  q('Dare').notEqualTo('proverIsCreator', true).equalTo('firstUser', u),
  q('Dare').equalTo('proverIsCreator', true).equalTo('secondUser', u)).include(USERS).descending('updatedAt');

async function getDare(id) {
  const d = await U.byId('Dare', id, USERS);
  return d && settle(d);
}
async function listDares(fn, params, viewer, query) {
  await settleDue();
  return U.paged(fn, params, U.queryFetch(query), (rows) => daresW(rows, viewer));
}

// ---- create ----
async function create(req, p) {
  const me = await U.mustCaller(req, 'firstUserId');
  const text = String(p.dareText || '').trim();
  const deadline = U.toDate(p.deadline);
  const gold = p.fiatStake != null ? 0 : Math.round(Number(p.goldStake) || 0);
  const fiat = p.fiatStake != null ? Number(p.fiatStake) || 0 : 0;
  if (!text) return fail('The challenge needs a description');
  if (!deadline || deadline.getTime() <= Date.now()) return fail('The deadline must be in the future');
  if (gold <= 0 && fiat <= 0) return fail('The stake must be above zero');
  if (fiat && (fiat < C.stakes.minFiat || fiat > C.stakes.maxFiat)) return fail(`The dollar stake must be between ${C.stakes.minFiat} and ${C.stakes.maxFiat}`);
  if (gold && (gold < C.stakes.minGold || gold > C.stakes.maxGold)) return fail(`The gold stake must be between ${C.stakes.minGold} and ${C.stakes.maxGold}`);
  let opponent = null;
  // "challenge me" names the caller as the second user and the opponent, if any, as the first
  const opponentId = p.secondUserId === me.id ? p.firstUserId : p.secondUserId;
  if (opponentId) {
    opponent = await U.byId('_User', opponentId);
    if (!opponent || opponent.id === me.id) return fail('Unknown opponent');
  }
  const d = new Parse.Object('Dare');
  d.set({
    firstUser: me, status: opponent ? 1 : 0, deadLine: deadline, dareText: text, dareTextHtml: '',
    goldStake: gold, fiatStake: fiat, ertStake: '0', category: p.category || 'funny',
    difficultLevel: Number(p.difficultLevel) || 0, private: !!p.private, proverIsCreator: !!p.proverIsCreator,
    isRandom: !!p.isRandom, charity: !!p.charity, challenge_cost: fiat ? C.challengeCost.fiat : C.challengeCost.gold,
    seenCount: 0, commentCount: 0, voteForAmount: 0, voteAgainstAmount: 0, likeAmount: 0,
    accSeen: false, shareDisabled: false, stakeHeld: false,
  });
  if (opponent) d.set('secondUser', opponent);
  if (!d.get('proverIsCreator') && !(await takeStake(d, me))) return fail(gold ? 'Not enough gold' : 'Not enough dollars');
  await d.save(null, M);
  return { success: true, status: true, dareId: d.id, message: 'Challenge created' };
}
define('createDare', create);
define('createDare_v2', create);

define('acceptDare_v2', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const d = await getDare(p.dareId);
  if (!d) return fail('Challenge not found');
  const s = d.get('status');
  if (s === 0 && same(d.get('firstUser'), me)) return fail('You can not take your own challenge');
  if (s === 1 && !same(d.get('secondUser'), me)) return fail('This challenge is for another user');
  if (s !== 0 && s !== 1) return fail('This challenge can no longer be accepted');
  d.set('secondUser', me);
  if (d.get('proverIsCreator') && !(await takeStake(d, me))) return fail(d.get('goldStake') ? 'Not enough gold' : 'Not enough dollars');
  if (p.charity) d.set('charity', true);
  d.set({ status: 2, accSeen: false });
  await d.save(null, M);
  return { success: true, dare: await dareW(d, me) };
});

define('declineDare_v2', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const d = await getDare(p.dareId);
  if (!d) return fail('Challenge not found');
  const s = d.get('status');
  if (s === 1 && same(d.get('secondUser'), me)) d.set('status', 7);
  else if ((s === 0 || s === 1) && same(d.get('firstUser'), me)) d.set('status', 8);
  else return fail('This challenge can not be declined now');
  await refund(d);
  await d.save(null, M);
  return { success: true, dare: await dareW(d, me) };
});

define('sendProof', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const d = await getDare(p.dareId);
  if (!d || d.get('status') !== 2 || !same(prover(d), me)) return { success: false, message: 'No proof can be sent for this challenge' };
  if (!p.videoFileName || !p.thumbnailFileName) return { success: false, message: 'The proof needs a video and a thumbnail' };
  d.set({
    status: 4, videoProof: U.fileRef(p.videoFileName, p.videoFileUrl), proofThumbnail: U.fileRef(p.thumbnailFileName, p.thumbnailFileUrl),
    downloadUrl: p.videoFileUrl, videoDur: Number(p.videoDur) || 0, deadLine: new Date(Date.now() + C.votingHours * 3600000),
  });
  await d.save(null, M);
  await U.addPoints(me, C.points.proof);
  const out = { success: true, dare: await dareW(d, me) };
  const next = await q('Dare').equalTo('status', 0).notEqualTo('private', true).notEqualTo('firstUser', me)
    .greaterThan('deadLine', new Date()).include(USERS).descending('createdAt').first(M);
  if (next) out.next_dare = await dareW(next, me);
  return out;
});

async function vote(req, p, value) {
  const me = await U.mustCaller(req, 'userId');
  const d = await getDare(p.dareId);
  if (!d || d.get('status') !== 4) return fail('Voting is closed for this challenge');
  if (isParticipant(d, me)) return fail('You can not vote on your own challenge');
  if (await U.reaction(me, d.id, 'vote')) return fail('You have already voted');
  await U.addReaction(me, d.id, 'vote', value, { group: Number(p.group) || 1 });
  d.increment(value > 0 ? 'voteForAmount' : 'voteAgainstAmount', 1);
  await d.save(null, M);
  await U.addPoints(me, C.points.vote);
  return { success: true };
}
define('voteFor', (req, p) => vote(req, p, 1));
define('voteAgainst', (req, p) => vote(req, p, -1));

// Likes on any class: Dare, MultyDare, Proof
async function like(req, cls, id, on) {
  const me = await U.mustCaller(req, 'userId');
  const o = await U.byId(cls, id);
  if (!o) return fail('Not found');
  const r = await U.reaction(me, o.id, 'like');
  if (on === !!r) return fail(on ? 'Already liked' : 'Not liked');
  if (on) await U.addReaction(me, o.id, 'like', 1);
  else await r.destroy(M);
  o.increment('likeAmount', on ? 1 : -1);
  await o.save(null, M);
  return { success: true };
}
define('likeDare', (req, p) => like(req, 'Dare', p.dareId, true));
define('dislikeDare', (req, p) => like(req, 'Dare', p.dareId, false));

async function getDareFn(req, p) {
  const me = await U.caller(req, 'userId');
  const d = await getDare(p.dareId);
  if (!d) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Challenge not found');
  if (me && same(d.get('firstUser'), me) && d.get('status') >= 2 && !d.get('accSeen')) {
    d.set('accSeen', true);
    await d.save(null, M);
  }
  return dareW(d, me);
}
define('getDare', getDareFn);
define('getDareById', getDareFn);

// ---- lists ----
const PUBLIC = () => q('Dare').notEqualTo('private', true);
define('getMainFeed', async (req, p) => {
  const me = await U.caller(req, 'currentUserId');
  const query = PUBLIC().containedIn('status', p.category === 'voting' ? [4] : [0, 4, 5, 6]).include(USERS).descending('updatedAt');
  return listDares('getMainFeed', p, me, query);
});
define('getAvailableChallenges', async (req, p) => {
  const me = await U.caller(req, 'userId', 'currentUserId');
  const query = PUBLIC().equalTo('status', 0).greaterThan('deadLine', new Date()).include(USERS).descending('createdAt');
  if (me) query.notEqualTo('firstUser', me);
  return listDares('getAvailableChallenges', p, me, query);
});
define('getChallengesWaitingForMyAction', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  return listDares('getChallengesWaitingForMyAction', p, me, proving(me).equalTo('status', Number(p.filter) || 2));
});
define('getUserChallenges', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const query = mine(me);
  if (p.type === 'first') query.descending('createdAt');
  return listDares('getUserChallenges', p, me, query);
});
define('getUserProofs', async (req, p) => {
  const me = await U.caller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  if (!user) return { elements: [], lastPage: true };
  return listDares('getUserProofs', p, me, proving(user).containedIn('status', [4, 5, 6]).notEqualTo('private', true));
});
define('getUserDares', async (req, p) => {
  const me = await U.caller(req, 'currentUserId');
  const user = await U.byId('_User', p.userId);
  if (!user) return { elements: [], lastPage: true };
  const query = q('Dare').equalTo('firstUser', user).include(USERS).descending('createdAt');
  if (!me || me.id !== user.id) query.notEqualTo('private', true);
  return listDares('getUserDares', p, me, query);
});
// My Challenges sub-lists: tab play|watch, filter waiting|toProve|voting|finished|all
const FILTERS = { waiting: [0, 1], toProve: [2], voting: [4], finished: [3, 5, 6, 7, 8], all: null };
define('getMyChallenges', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  const query = p.tab === 'watch' ? watching(me) : proving(me);
  if (FILTERS[p.filter]) query.containedIn('status', FILTERS[p.filter]);
  return listDares('getMyChallenges', p, me, query);
});

define('getWonChallengesNotSeen', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await settleDue();
  const won = await q('Dare').equalTo('winner', me).notEqualTo('winnerSeen', true).include(USERS).descending('updatedAt').find(M);
  return (await daresW(won, me)).map((j) => {
    j.actions.seenNotif = { function: 'setNotificationAsSeen', postBody: { dareId: j.objectId, type: 'won' } };
    return j;
  });
});
define('setNotificationAsSeen', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId', 'userId');
  const d = await U.byId('Dare', p.dareId);
  if (!d) return fail('Challenge not found');
  if (same(d.get('winner'), me)) d.set('winnerSeen', true);
  if (same(d.get('firstUser'), me) && d.get('status') >= 2) d.set('accSeen', true);
  await d.save(null, M);
  return { success: true };
});

define('getMyChallengesTabInfo', async (req) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await settleDue();
  const all = await mine(me).limit(1000).find(M);
  const count = (f) => all.filter(f).length;
  const st = (d) => d.get('status');
  return {
    activeCount: count((d) => [0, 1, 2].includes(st(d))),
    activeUnreadCount: count((d) => (st(d) === 2 && same(d.get('firstUser'), me) && !d.get('accSeen')) || (st(d) === 1 && same(d.get('secondUser'), me))),
    waitingCount: count((d) => (st(d) === 1 && same(d.get('secondUser'), me)) || (st(d) === 2 && same(prover(d), me))),
    votingCount: count((d) => st(d) === 4),
  };
});

define('getUserOpenDares', async (req, p) => {
  const user = await U.mustCaller(req, 'userId');
  const rows = await q('Dare').equalTo('firstUser', user).equalTo('status', 0).select('objectId').limit(1000).find(M);
  return rows.map((d) => d.id);
});

define('userSharedChallenge', async (req, p) => {
  await U.mustCaller(req, 'userId');
  const d = (await U.byId('Dare', p.challengeId)) || (await U.byId('MultyDare', p.challengeId));
  if (!d) return fail('Challenge not found');
  d.increment('shareCount', 1);
  await d.save(null, M);
  return { success: true };
});

module.exports = { settle, settleDue, dareW, daresW, getDare, same, prover, like, proving, watching, mine, USERS, FILTERS };
