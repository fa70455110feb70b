/*
 * Declares access to the user record: read one, update, insert.
 */
package com.jalsario.word.games.database.dao;

import com.jalsario.word.games.database.model.User;

public interface UserDao {

    User getUser();

    void update(User user);

    void insert(User user);
}
