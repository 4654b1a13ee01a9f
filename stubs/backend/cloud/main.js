// Cloud code of the backend stand-in: every cloud function the app calls, computed from the
// stored objects. See README.md for the classes.
require('./account');
require('./dares');
require('./multi');
require('./money');
require('./hosts');
