package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' AccountPicker: the platform's own account chooser takes the
 * same arguments.
 */
public final class AccountPicker {
  private AccountPicker() {
  }

  public static Intent newChooseAccountIntent(final Account selectedAccount,
    final ArrayList<Account> allowableAccounts, final String[] allowableAccountTypes,
    final boolean alwaysPromptForAccount, final String descriptionOverrideText,
    final String addAccountAuthTokenType, final String[] addAccountRequiredFeatures,
    final Bundle addAccountOptions) {
    return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts,
      allowableAccountTypes, alwaysPromptForAccount, descriptionOverrideText,
      addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
  }
}
