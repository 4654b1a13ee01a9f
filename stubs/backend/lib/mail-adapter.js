// Stand-in for an e-mail service (password reset, verification): no mail leaves this machine,
// each message is written as a JSON file to <run>/mail/ where a person or a test can read it.
const fs = require('fs');
const path = require('path');

module.exports = (options) => {
  const dir = options.dir;
  const write = (kind, msg) => {
    fs.mkdirSync(dir, { recursive: true });
    const file = path.join(dir, `${Date.now()}-${kind}.json`);
    fs.writeFileSync(file, JSON.stringify(msg, null, 2));
    return Promise.resolve();
  };
  const userMail = (user) => (user.get ? user.get('email') : user.email);
  return {
    sendMail: (msg) => write('mail', msg),
    sendPasswordResetEmail: ({ link, appName, user }) =>
      write('password-reset', { to: userMail(user), subject: `Reset your ${appName} password`, link }),
    sendVerificationEmail: ({ link, appName, user }) =>
      write('verify', { to: userMail(user), subject: `Verify your ${appName} e-mail`, link }),
  };
};
