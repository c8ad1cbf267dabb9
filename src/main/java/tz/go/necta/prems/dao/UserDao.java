/*
 * Declares Room queries on the users table for local sign-in, password changes and picking the
 * current user, with Room supplying the implementation.
 */
package tz.go.necta.prems.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import tz.go.necta.prems.model.User;

@Dao
public interface UserDao {

    /**
     * Insert one item to the users table.
     *
     * @param user Record to be inserted
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(User user);

    @Delete
    void delete(User user);

    @Query("SELECT * FROM users WHERE  username = :username AND password = :password LIMIT 1")
    User getUser(String username, String password);

    @Query("SELECT COUNT(id) FROM users LIMIT 1")
    int getCount();

    /**
     * The row changes only if oldPassword matches; a mismatch updates nothing and gives no signal.
     */
    @Query("UPDATE users SET password = :newPassword WHERE  id = :userId AND password = :oldPassword")
    void updatePassword(int userId,String oldPassword, String newPassword);

    @Query("SELECT * FROM users WHERE  id = :id LIMIT 1")
    User getUser(int id);

    @Query("UPDATE users SET is_default = 1  WHERE  id = :id")
    void setPasswordChanged(int id);

    /**
     * Picks the highest id among rows with is_default 0; returns null if none.
     */
    @Query("SELECT * FROM users WHERE  is_default = 0 ORDER BY id DESC LIMIT 1")
    User getLoggedInUser();

}
