// Stand-in for the Facebook auth check: Facebook's Graph API can't be reached from here, so a
// sign-in is taken on the id and token the app's sign-in stand-in hands over; both must be given.
module.exports = {
  validateAuthData(authData) {
    if (authData && authData.id && (authData.access_token || authData.token)) return Promise.resolve();
    return Promise.reject(new Error('Facebook auth data needs an id and an access_token'));
  },
  validateAppId() {
    return Promise.resolve();
  },
};
