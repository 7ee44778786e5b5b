/*
 * Creates the verification code and stores it under pnv_code in PrefsHelper, where SendSmsCommand
 * and VerifyCommand read it.
 */
package quabedor.callerid.services.registration.api.commands;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.services.registration.api.VerificationCommand;

public class InitiateCommand implements VerificationCommand {

    @Override
    public void execute() {
        // Code made of distinct digits taken from a shuffled 0-9 list
        int expectedSmsCodeSize=4;
        List<Integer> codeArray = new ArrayList<Integer>();

        for (int i = 0; i < 10; i++) {
            codeArray.add(i);
        }

        // Shuffling and then taking the first four gives distinct digits. For example, an order of
        // 7,2,9,0,... yields "7290". A leading zero is kept because the code is a string, which
        // gives 10*9*8*7 = 5040 possible codes.
        Collections.shuffle(codeArray, new SecureRandom());
        StringBuilder codeStringBuilder = new StringBuilder();

        for (int j = 0; j < expectedSmsCodeSize; j++) {
            codeStringBuilder.append(codeArray.get(j));
        }
        PrefsHelper.putString("pnv_code", codeStringBuilder.toString());

    }

}
