// Reads stubs/backend/settings.env (or the file FENRERO_SETTINGS names): the one settings file of
// the backend stand-in, also read by the app's native `init` library.
const fs = require('fs');
const path = require('path');

const file = process.env.FENRERO_SETTINGS || path.join(__dirname, '..', 'settings.env');
const settings = {};
for (const line of fs.readFileSync(file, 'utf8').split(/\r?\n/)) {
  const m = /^\s*([A-Za-z_][A-Za-z0-9_]*)=(.*)$/.exec(line);
  if (m) settings[m[1]] = m[2].trim();
}
settings.file = file;
settings.dir = path.join(__dirname, '..');
settings.runDir = process.env.FENRERO_BACKEND_RUN || path.join(settings.dir, 'run');
settings.hosts = (settings.EXAMPLE_HOSTS || '').split(',').filter(Boolean);
module.exports = settings;
