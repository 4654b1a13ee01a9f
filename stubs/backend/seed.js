// Seed of the backend stand-in, through the same Parse REST API the app uses: class permissions,
// catalogues (levels, random and celebrity challenges), users with known passwords, dares in
// several states, multiplayer dares. Idempotent: users are made when missing, the rest once.
const zlib = require('zlib');
const S = require('./lib/settings');
const { ensureSchema } = require('./lib/schema');

const URL = S.PARSE_SERVER_URL.replace(/\/$/, '');
async function api(method, path, body, { session, master } = {}) {
  const headers = { 'X-Parse-Application-Id': S.PARSE_APP_ID, 'Content-Type': 'application/json' };
  if (master) headers['X-Parse-Master-Key'] = S.PARSE_MASTER_KEY;
  else headers['X-Parse-Client-Key'] = S.PARSE_CLIENT_KEY;
  if (session) headers['X-Parse-Session-Token'] = session;
  const isBuf = Buffer.isBuffer(body);
  if (isBuf) headers['Content-Type'] = body.type;
  const res = await fetch(URL + path, { method, headers, body: body == null ? undefined : isBuf ? body : JSON.stringify(body) });
  const json = await res.json();
  if (!res.ok) throw Object.assign(new Error(`${method} ${path}: ${JSON.stringify(json)}`), { code: json.code });
  return json;
}
const master = { master: true };
const run = async (fn, params, session) => (await api('POST', `/functions/${fn}`, params, { session })).result;
const inDays = (d) => ({ __type: 'Date', iso: new Date(Date.now() + d * 86400000).toISOString() });
const mustOk = (r, what) => {
  if (r && (r.success === false || r.status === false)) throw new Error(`${what}: ${JSON.stringify(r)}`);
  return r;
};

// A small PNG (solid colour), made here
function png(w, h, [r, g, b]) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
  });
  const crc = (buf) => {
    let c = 0xffffffff;
    for (const x of buf) c = crcTable[(c ^ x) & 0xff] ^ (c >>> 8);
    return (c ^ 0xffffffff) >>> 0;
  };
  const chunk = (type, data) => {
    const len = Buffer.alloc(4);
    len.writeUInt32BE(data.length);
    const td = Buffer.concat([Buffer.from(type), data]);
    const c = Buffer.alloc(4);
    c.writeUInt32BE(crc(td));
    return Buffer.concat([len, td, c]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0);
  ihdr.writeUInt32BE(h, 4);
  ihdr.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.concat([Buffer.from([0]), Buffer.from(Array.from({ length: w }, () => [r, g, b]).flat())]);
  const raw = Buffer.concat(Array.from({ length: h }, () => row));
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}
async function upload(name, buf, type, session) {
  buf.type = type;
  const f = await api('POST', `/files/${name}`, buf, { session });
  return { name: f.name, url: f.url };
}
// The seed's proof videos are placeholders (an MP4 header only): no encoder is needed here.
const fakeVideo = () => Buffer.concat([Buffer.from('000000186674797069736f6d0000020069736f6d69736f32', 'hex'), Buffer.alloc(64)]);

const USERS = [
  { key: 'alice', email: 'alice@local.test', password: 'password1', fullName: 'Alice Archer', gold: 1000, fiat: 50, color: [220, 80, 80] },
  { key: 'bob', email: 'bob@local.test', password: 'password2', fullName: 'Bob Baker', gold: 500, fiat: 20, color: [80, 140, 220] },
  { key: 'carol', email: 'carol@local.test', password: 'password3', fullName: 'Carol Cruz', gold: 200, fiat: 5, color: [80, 190, 110] },
  { key: 'dave', email: 'dave@local.test', password: 'password4', fullName: 'Dave Diaz', gold: 100, fiat: 0, color: [200, 170, 60] },
  { key: 'banned', email: 'banned@local.test', password: 'password5', fullName: 'Barry Banned', gold: 0, fiat: 0, banned: true, color: [90, 90, 90] },
];
async function users() {
  const out = {};
  for (const u of USERS) {
    let me;
    const where = encodeURIComponent(JSON.stringify({ username: u.email }));
    if ((await api('GET', `/users?where=${where}`, null, master)).results.length) {
      me = await api('GET', `/login?username=${encodeURIComponent(u.email)}&password=${encodeURIComponent(u.password)}`);
    } else {
      me = await api('POST', '/users', { username: u.email, email: u.email, password: u.password });
      const avatar = await upload('avatar.png', png(64, 64, u.color), 'image/png', me.sessionToken);
      const full = await api('GET', `/users/${me.objectId}`, null, master);
      await api('PUT', `/classes/Wallet/${full.wallet.objectId}`, { goldAmount: u.gold, fiatAmount: u.fiat }, master);
      await api('PUT', `/users/${me.objectId}`, { fullName: u.fullName, avatar: { __type: 'File', ...avatar }, banned: !!u.banned }, master);
      console.log(`user ${u.email} made`);
    }
    out[u.key] = { id: me.objectId, session: me.sessionToken };
  }
  return out;
}

async function catalogues() {
  const levels = [[1, 0, 'Rookie'], [2, 50, 'Daredevil'], [3, 200, 'Stuntman'], [4, 500, 'Legend'], [5, 1000, 'Hall of fame']];
  for (const [level, minPoints, title] of levels) {
    await api('POST', '/classes/Level', { level, minPoints, title: `Level ${level}: ${title}`, description: `You reached ${minPoints} points.`, buttonText: 'OK', delay: 0, type: 'level_info' }, master);
  }
  const ideas = [
    ['Do 20 push-ups in one minute', 'sport', 3, 50, 0], ['Sing the chorus of a song in a shop', 'funny', 2, 0, 2],
    ['Eat a spoon of mustard without a face', 'funny', 1, 30, 0], ['Juggle three balls for 30 seconds', 'skill', 5, 0, 5],
    ['Talk like a robot for a whole phone call', 'funny', 2, 20, 0], ['Hold a plank for two minutes', 'sport', 3, 0, 3],
  ];
  for (const [challengeText, category, daysToDeadLine, goldStake, fiatStake] of ideas) {
    await api('POST', '/classes/RandomChallenge', { challengeText, category, daysToDeadLine, goldStake, fiatStake, challenge_stake_inapp: '', challenge_cost_inapp: '' }, master);
  }
  const celebs = [
    ['celeb_chef', 'Chef Casey', 'Cook an omelette blindfolded', 'celebrity_challenge_1', 2.99],
    ['celeb_runner', 'Runner Riley', 'Run 5 km before breakfast', 'celebrity_challenge_2', 4.99],
  ];
  for (const [celeb_id, fullName, title, sku, price] of celebs) {
    await api('POST', '/classes/CelebDare', {
      celeb_id, fullName, title, text: `${fullName} dares you: ${title.toLowerCase()}.`, imageUrl: 'https://shop.example/celebrity.png', thumbnailUrl: 'https://shop.example/celebrity.png',
      price: `$${price}`, inappPurchase: sku, days_to_deadline: 3, difficultLevel: 2, stake: price, buttonText1: 'Take it', buttonText2: 'Later',
      buttonAction: `fenrero://page?title=open_challenges`, buttonAction2: '', active: true, showCount: 0,
    }, master);
  }
  await api('POST', '/classes/Config', { key: 'ertEthRate', value: '0.0001' }, master);
}

async function dares(u) {
  const base = { isRandomOpponent: false, category: 'funny', private: false, isRandom: false, charity: false };
  const create = async (who, p) => mustOk(await run('createDare_v2', { ...base, ...p }, u[who].session), 'createDare_v2').dareId;
  const accept = async (who, dareId) => mustOk(await run('acceptDare_v2', { dareId, userId: u[who].id, charity: false }, u[who].session), 'accept');
  const prove = async (who, fn, p) => {
    const video = await upload('proof.mp4', fakeVideo(), 'video/mp4', u[who].session);
    const thumb = await upload('thumb.png', png(160, 90, [40, 40, 60]), 'image/png', u[who].session);
    return mustOk(await run(fn, { userId: u[who].id, videoFileName: video.name, videoFileUrl: video.url, videoDur: 12, thumbnailFileName: thumb.name, thumbnailFileUrl: thumb.url, ...p }, u[who].session), fn);
  };
  // 0: open to anyone (Alice pays 100 gold to whoever does it)
  const open = await create('alice', { firstUserId: u.alice.id, isRandomOpponent: true, deadline: inDays(3), goldStake: 100, dareText: 'Do 20 push-ups in one minute', difficultLevel: 2, proverIsCreator: false });
  // 1: Alice asks Bob ($5)
  await create('alice', { firstUserId: u.alice.id, secondUserId: u.bob.id, deadline: inDays(2), fiatStake: 5, dareText: 'Sing a song on the bus', difficultLevel: 3, proverIsCreator: false });
  // 2: Bob's open dare, Carol took it and has to prove
  const taken = await create('bob', { firstUserId: u.bob.id, deadline: inDays(4), goldStake: 50, dareText: 'Juggle three balls for 30 seconds', difficultLevel: 3, proverIsCreator: false });
  await accept('carol', taken);
  // 4: Carol's dare for Alice, proved, in public voting, with votes, likes, comments
  const voting = await create('carol', { firstUserId: u.carol.id, secondUserId: u.alice.id, deadline: inDays(2), goldStake: 20, dareText: 'Eat a lemon without making a face', difficultLevel: 1, proverIsCreator: false });
  await accept('alice', voting);
  await prove('alice', 'sendProof', { dareId: voting });
  await run('voteFor', { dareId: voting, userId: u.bob.id, group: 1 }, u.bob.session);
  await run('voteAgainst', { dareId: voting, userId: u.dave.id, group: 1 }, u.dave.session);
  await run('likeDare', { dareId: voting, userId: u.bob.id, group: 1 }, u.bob.session);
  await run('createComment', { dareId: voting, userId: u.bob.id, commentText: 'Ha, that face!' }, u.bob.session);
  await run('createComment', { dareId: voting, userId: u.carol.id, commentText: 'Told you it was sour.' }, u.carol.session);
  await api('PUT', `/classes/Dare/${voting}`, { selected: true }, master);
  // 5: Bob's dare done by Carol, voted, voting time over: settles as completed, Carol is paid
  const done = await create('bob', { firstUserId: u.bob.id, isRandomOpponent: true, deadline: inDays(1), goldStake: 60, dareText: 'Hold a plank for two minutes', difficultLevel: 3, proverIsCreator: false });
  await accept('carol', done);
  await prove('carol', 'sendProof', { dareId: done });
  await run('voteFor', { dareId: done, userId: u.alice.id, group: 1 }, u.alice.session);
  await api('PUT', `/classes/Dare/${done}`, { deadLine: inDays(-0.01) }, master);
  // "challenge me": Dave proves himself, anyone may back him
  await create('dave', { firstUserId: u.dave.id, isRandomOpponent: true, deadline: inDays(5), goldStake: 30, dareText: 'Walk on my hands for ten steps', difficultLevel: 4, proverIsCreator: true });
  // follows
  await run('followUser', { userId: u.alice.id, currentUserId: u.bob.id }, u.bob.session);
  await run('followUser', { userId: u.alice.id, currentUserId: u.carol.id }, u.carol.session);
  await run('followUser', { userId: u.bob.id, currentUserId: u.alice.id }, u.alice.session);
  await run('getMainFeed', { currentUserId: u.alice.id, category: 'feed3' }, u.alice.session);
  return open;
}

async function multis(u) {
  const md = async (creator, p) => (await api('POST', '/classes/MultyDare', {
    creator: { __type: 'Pointer', className: '_User', objectId: u[creator].id }, status: 0, commentCount: 0, likeAmount: 0, seenCount: 0,
    minUsers: 2, difficultLevel: 2, challenge_cost: 10, fiatStake: 0, videoExampleUrl: '', ...p,
  }, master)).objectId;
  const join = async (who, dareId) => mustOk(await run('joinMultyDare', { dareId, userId: u[who].id }, u[who].session), 'joinMultyDare').proofId;
  const prove = async (who, dareId, proofId) => {
    const video = await upload('proof.mp4', fakeVideo(), 'video/mp4', u[who].session);
    const thumb = await upload('thumb.png', png(160, 90, [60, 30, 60]), 'image/png', u[who].session);
    mustOk(await run('proveMultyDare', { userId: u[who].id, dareId, proofId, videoFileName: video.name, videoFileUrl: video.url, videoDur: 9, thumbnailFileName: thumb.name, thumbnailFileUrl: thumb.url }, u[who].session), 'proveMultyDare');
  };
  // joining: Bob joined and proved, two more places
  const backflip = await md('alice', { dareText: 'Best backflip wins', maxUsers: 4, goldStake: 300, deadLine: inDays(5) });
  await prove('bob', backflip, await join('bob', backflip));
  // full and all proved: in voting
  const face = await md('carol', { dareText: 'Funniest face in 10 seconds', maxUsers: 2, goldStake: 100, deadLine: inDays(3) });
  const pa = await join('alice', face);
  const pb = await join('bob', face);
  await prove('alice', face, pa);
  await prove('bob', face, pb);
  await run('voteForProof', { userId: u.carol.id, proofId: pa }, u.carol.session);
  await run('likeProof', { userId: u.carol.id, proofId: pb }, u.carol.session);
  await run('createComment', { challengeId: face, userId: u.carol.id, commentText: 'Both are great' }, u.carol.session);
  // open, nobody in yet
  await md('bob', { dareText: 'Longest wheelie on a bike', maxUsers: 5, goldStake: 500, deadLine: inDays(7) });
}

(async () => {
  await ensureSchema(api);
  const u = await users();
  const seeded = await api('GET', `/classes/Config?where=${encodeURIComponent(JSON.stringify({ key: 'seedVersion' }))}`, null, master);
  if (seeded.results.length) {
    console.log('seed: already seeded');
    return;
  }
  await catalogues();
  await dares(u);
  await multis(u);
  await api('POST', '/classes/Config', { key: 'seedVersion', value: '1' }, master);
  console.log('seed: done');
})().catch((e) => {
  console.error(e);
  process.exit(1);
});
