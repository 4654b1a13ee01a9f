// Multiplayer dares (class MultyDare) and their proofs (class Proof, one per joined user).
// MultyDare status: 0 joining, 1 full (proving), 2 voting, 3 cancelled, 5 finished.
// Proof status: 0 created, 1 video uploaded, 2 voting, 3 cancelled, 4 not uploaded in time, 5 closed.
/* global Parse */
const U = require('./util');
const D = require('./dares');
const { M, C, q, define, fail } = U;

const proofsOf = (md) => q('Proof').equalTo('multyDare', md).include('creator').ascending('createdAt').limit(1000).find(M);
const costOf = (md) => (md.get('goldStake') > 0 ? [md.get('challenge_cost') || 0, 0] : [0, md.get('challenge_cost') || 0]);

async function settle(md, proofs) {
  proofs = proofs || (await proofsOf(md));
  const s = md.get('status');
  const over = md.get('deadLine') && md.get('deadLine').getTime() <= Date.now();
  const uploaded = proofs.filter((p) => p.get('status') === 1);
  const save = async (p, st) => p.get('status') !== st && (p.set('status', st), p.save(null, M));
  if ((s === 0 && over) || (s === 1 && (over || uploaded.length === proofs.length))) {
    if (!uploaded.length) {
      md.set('status', 3);
      for (const p of proofs) {
        const [g, f] = costOf(md);
        await U.move(p.get('creator'), g, f);
        await save(p, 3);
      }
    } else {
      const voteEnd = new Date(Date.now() + C.votingHours * 3600000);
      md.set({ status: 2, deadLine: voteEnd });
      for (const p of proofs) {
        p.set('deadLine', voteEnd);
        await save(p, p.get('status') === 1 ? 2 : 4);
      }
    }
    await md.save(null, M);
  } else if (s === 2 && over) {
    const voted = proofs.filter((p) => p.get('status') === 2);
    const score = (p) => (p.get('v_f_count') || 0) - (p.get('v_a_count') || 0);
    const best = voted.reduce((a, p) => (!a || score(p) > score(a) ? p : a), null);
    for (const p of voted) await save(p, 5);
    if (best) {
      const w = best.get('creator');
      await U.move(w, Math.round(md.get('goldStake') || 0), md.get('fiatStake') || 0);
      await U.addPoints(w, C.points.win);
      md.set('winner', w);
    }
    md.set('status', 5);
    await md.save(null, M);
  }
  return proofs;
}
async function settleDue() {
  const due = await q('MultyDare').containedIn('status', [0, 1, 2]).limit(200).find(M);
  for (const md of due) await settle(md);
}

async function proofW(p, viewer, flags, md) {
  const f = flags || (await U.reactions(viewer, [p.id]))[p.id];
  const j = U.base(p);
  j.creator = U.userW(p.get('creator'));
  if (md) j.multyDare = md;
  return Object.assign(j, { dareText: p.get('dareText') || '', liked: f.liked, votedFor: f.vote > 0, votedAgainst: f.vote < 0 });
}
// full: proofs as objects (MultyDare screens); otherwise proofs/users as the short form a proof's
// own multyDare carries
async function multiW(md, viewer, proofs, flags) {
  proofs = proofs || (await settle(md));
  flags = flags || (await U.reactions(viewer, [md.id, ...proofs.map((p) => p.id)]));
  const mineP = viewer && proofs.find((p) => D.same(p.get('creator'), viewer));
  const open = md.get('deadLine') && md.get('deadLine').getTime() > Date.now();
  const s = md.get('status');
  const j = U.base(md);
  const mdPtr = { __type: 'Pointer', className: 'MultyDare', objectId: md.id };
  delete j.winner;
  return Object.assign(j, {
    creator: U.userW(md.get('creator')),
    users: proofs.map((p) => U.userW(p.get('creator'))),
    proofs: await Promise.all(proofs.map((p) => proofW(p, viewer, flags[p.id] || { liked: false, vote: 0 }, mdPtr))),
    liked: (flags[md.id] || {}).liked || false,
    canJoin: !!viewer && s === 0 && open && !mineP && proofs.length < (md.get('maxUsers') || 0),
    canProve: !!mineP && mineP.get('status') === 0 && (s === 0 || s === 1) && open,
    dateString: U.timeLeft(md.get('deadLine')),
    actions: { getComments: { function: 'getComments', postBody: { challengeId: md.id } }, likeMultyDare: { function: 'likeMultyDare', postBody: { dareId: md.id } } },
  });
}
async function multisW(list, viewer) {
  return Promise.all(list.map((md) => multiW(md, viewer)));
}
const multiQuery = () => q('MultyDare').include('creator').descending('updatedAt');

async function proofDetail(p, viewer) {
  const md = await U.byId('MultyDare', p.get('multyDare').id, ['creator']);
  const proofs = await settle(md);
  const fresh = proofs.find((x) => x.id === p.id) || p;
  const mdJ = U.base(md);
  Object.assign(mdJ, {
    creator: U.userW(md.get('creator')),
    users: proofs.map((x) => U.userW(x.get('creator'))),
    proofs: proofs.map((x) => ({ __type: 'Pointer', className: 'Proof', objectId: x.id })),
  });
  delete mdJ.winner;
  return proofW(fresh, viewer, null, mdJ);
}

define('getAvailableMultyDares', async (req) => {
  const me = await U.caller(req, 'currentUserId');
  await settleDue();
  return multisW(await multiQuery().containedIn('status', [0, 1, 2]).limit(100).find(M), me);
});
define('getMyMultyChallenges', async (req, p) => {
  const me = await U.mustCaller(req, 'currentUserId');
  await settleDue();
  const joined = (await q('Proof').equalTo('creator', me).limit(1000).find(M)).map((x) => x.get('multyDare').id);
  const query = Parse.Query.or(q('MultyDare').containedIn('objectId', joined), q('MultyDare').equalTo('creator', me)).include('creator').descending('updatedAt');
  const st = { active: [0, 1], voting: [2], finished: [3, 5] }[p.filter];
  if (st) query.containedIn('status', st);
  return U.paged('getMyMultyChallenges', p, U.queryFetch(query), (rows) => multisW(rows, me));
});
define('getMultyDareById', async (req, p) => {
  const me = await U.caller(req, 'userId');
  const md = await U.byId('MultyDare', p.dareId, ['creator']);
  if (!md) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Challenge not found');
  return multiW(md, me);
});
define('getProofById', async (req, p) => {
  const me = await U.caller(req, 'userId');
  const proof = await U.byId('Proof', p.proofId, ['creator']);
  if (!proof) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Proof not found');
  return proofDetail(proof, me);
});

define('joinMultyDare', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const md = await U.byId('MultyDare', p.dareId, ['creator']);
  if (!md) return fail('Challenge not found');
  const proofs = await settle(md);
  const view = await multiW(md, me, proofs);
  if (!view.canJoin) return fail('You can not join this challenge');
  const [g, f] = costOf(md);
  if (!(await U.move(me, -g, -f))) return fail(g ? 'Not enough gold' : 'Not enough dollars');
  const proof = new Parse.Object('Proof');
  await proof.save({
    creator: me, multyDare: md, status: 0, deadLine: md.get('deadLine'), dareText: md.get('dareText'),
    v_a_count: 0, v_f_count: 0, likeAmount: 0, commentCount: 0, seenCount: 0,
  }, M);
  if (proofs.length + 1 >= (md.get('maxUsers') || 0)) {
    md.set('status', 1);
    await md.save(null, M);
  }
  return { success: true, proofId: proof.id, dareId: md.id, dare: await multiW(md, me) };
});

define('proveMultyDare', async (req, p) => {
  const me = await U.mustCaller(req, 'userId');
  const proof = await U.byId('Proof', p.proofId, ['creator']);
  if (!proof || !D.same(proof.get('creator'), me)) return { success: false, message: 'Proof not found' };
  const md = await U.byId('MultyDare', proof.get('multyDare').id);
  const view = await multiW(md, me);
  if (!view.canProve) return { success: false, message: 'No proof can be sent for this challenge' };
  if (!p.videoFileName || !p.thumbnailFileName) return { success: false, message: 'The proof needs a video and a thumbnail' };
  proof.set({ status: 1, videoProof: U.fileRef(p.videoFileName, p.videoFileUrl), proofThumbnail: U.fileRef(p.thumbnailFileName, p.thumbnailFileUrl), videoDur: Number(p.videoDur) || 0 });
  await proof.save(null, M);
  await U.addPoints(me, C.points.proof);
  await settle(md);
  return { success: true };
});

async function voteProof(req, p, value) {
  const me = await U.mustCaller(req, 'userId');
  const proof = await U.byId('Proof', p.proofId);
  if (!proof) return fail('Proof not found');
  await settle(await U.byId('MultyDare', proof.get('multyDare').id));
  await proof.fetch(M);
  if (proof.get('status') !== 2) return fail('Voting is closed for this proof');
  if (D.same(proof.get('creator'), me)) return fail('You can not vote on your own proof');
  if (await U.reaction(me, proof.id, 'vote')) return fail('You have already voted');
  await U.addReaction(me, proof.id, 'vote', value);
  proof.increment(value > 0 ? 'v_f_count' : 'v_a_count', 1);
  await proof.save(null, M);
  await U.addPoints(me, C.points.vote);
  return { success: true };
}
define('voteForProof', (req, p) => voteProof(req, p, 1));
define('voteAgainstProof', (req, p) => voteProof(req, p, -1));
define('likeProof', (req, p) => D.like(req, 'Proof', p.proofId, true));
define('dislikeProof', (req, p) => D.like(req, 'Proof', p.proofId, false));
define('likeMultyDare', (req, p) => D.like(req, 'MultyDare', p.dareId, true));
define('dislikeMultyDare', (req, p) => D.like(req, 'MultyDare', p.dareId, false));

module.exports = { settle, settleDue, multiW, multisW, proofW, proofDetail, multiQuery };
