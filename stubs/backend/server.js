// Backend stand-in for the app: parse-server (cloud code in cloud/) on this machine's PostgreSQL at
// 127.0.0.1:PARSE_PORT, and one HTTPS listener at 127.0.0.1:HTTPS_PORT for the app's fixed
// *.example hosts (reached through run/hosts and run/truststore.p12, see start.sh).
const fs = require('fs');
const path = require('path');
const http = require('http');
const https = require('https');
const S = require('./lib/settings');
// parse-server's own log files go under run/log (read when parse-server loads)
process.env.PARSE_SERVER_LOGS_FOLDER = process.env.PARSE_SERVER_LOGS_FOLDER || path.join(S.runDir, 'log', 'parse');
const express = require('express');
const { ParseServer, FileSystemAdapter } = require('parse-server');

async function main() {
  fs.mkdirSync(S.runDir, { recursive: true });
  // The files adapter keeps uploads under <cwd>/files
  process.chdir(S.runDir);
  const serverURL = `http://127.0.0.1:${S.PARSE_PORT}/parse`;
  const api = new ParseServer({
    databaseURI: `postgres://${S.POSTGRES_USER}:${encodeURIComponent(S.POSTGRES_PASSWORD)}@127.0.0.1:${S.POSTGRES_PORT}/${S.POSTGRES_DB}`,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    appId: S.PARSE_APP_ID,
    clientKey: S.PARSE_CLIENT_KEY,
    masterKey: S.PARSE_MASTER_KEY,
    serverURL,
    publicServerURL: serverURL,
    appName: 'Fenrero (local stand-in)',
    filesAdapter: new FileSystemAdapter(),
    emailAdapter: { module: path.join(__dirname, 'lib', 'mail-adapter.js'), options: { dir: path.join(S.runDir, 'mail') } },
    auth: { facebook: { module: path.join(__dirname, 'lib', 'facebook-auth.js') } },
    enforcePrivateUsers: false,
    maxUploadSize: '200mb',
    logLevel: 'warn',
  });
  await api.start();

  const parseApp = express();
  parseApp.get('/health', (req, res) => res.json({ status: 'ok' }));
  parseApp.use('/parse', api.app);
  await new Promise((ok) => http.createServer(parseApp).listen(Number(S.PARSE_PORT), '127.0.0.1', ok));

  // The *.example hosts: the same Parse app under /parse (those calls carry only the app id, the
  // client key is what this host adds), plus the plain HTTP services.
  const hostApp = express();
  hostApp.get('/health', (req, res) => res.json({ status: 'ok', host: req.hostname }));
  hostApp.use('/parse', (req, res, next) => {
    req.headers['x-parse-client-key'] = S.PARSE_CLIENT_KEY;
    next();
  }, api.app);
  hostApp.use(require('./services')(S));
  const tls = { key: fs.readFileSync(path.join(S.runDir, 'tls', 'key.pem')), cert: fs.readFileSync(path.join(S.runDir, 'tls', 'cert.pem')) };
  await new Promise((ok) => https.createServer(tls, hostApp).listen(Number(S.HTTPS_PORT), '127.0.0.1', ok));
  console.log(`backend stand-in: parse ${serverURL}, https 127.0.0.1:${S.HTTPS_PORT} for ${S.hosts.join(' ')}`);
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
