package quabedor.callerid.controller.user;

import quabedor.callerid.model.User;
import quabedor.callerid.userdb.UserTable;

/**
 * Keeps the local user in step with its row in table user.
 */
public class UserController {

    private final UserTable userTable = new UserTable();

    private UserController() {
    }

    private static class Holder {
        static final UserController INSTANCE = new UserController();
    }

    public static UserController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Loads the stored user, if any, into User.getInstance().
     */
    public void initialize() {
        userTable.getUser();
    }

    public String createTableSql() {
        return userTable.getCreateTableSql();
    }

    /**
     * Writes the user into its single row, inserting the row the first time.
     */
    public void saveUser(User user) {
        userTable.saveUser(user);
    }

    public void save(User user) {
        saveUser(user);
    }

    public void updateUser(User user) {
        saveUser(user);
    }
}
