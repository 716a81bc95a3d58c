/*
 * Callbacks to add a user or switch to a given JYUser.
 */
package kds.szkingdom.jiaoyi.android.inter;

import kds.szkingdom.jiaoyi.android.model.JYUser;

public interface JYInterface {
    public void addJyUser();

    public void changeJyUser(JYUser jyUser);

}
