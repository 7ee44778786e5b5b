/*
 * Background task that fetches a token for one email through the helper and stores the result,
 * possibly empty, in the shared User.
 */
package quabedor.callerid.services.auth;

import quabedor.callerid.model.User;

class TokenRefresher implements Runnable {
  final String email;
  final GoogleAuthHelper owner;

  TokenRefresher(GoogleAuthHelper googleAuthHelper, String emailId) {
    owner = googleAuthHelper;
    email = emailId;
  }

  @Override
  public void run() {
    String token = owner.fetchToken(email);
    User.getInstance().setToken(token);
  }
}
