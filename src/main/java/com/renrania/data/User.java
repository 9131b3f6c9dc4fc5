/*
 * Plain holder for one user record: id, status, level, group, password hash, email and nick. Some
 * fields have setters, and id, name and level have getters.
 */
package com.renrania.data;

public class User {

    public int id;
    public int status;
    public int leve;
    public int group_id;
    public String hashed_password;
    public String email;
    public String nick;

    public User() {}

    public User(int status, String email) {
        this. status = status;
        this. email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public void setstatus(Integer status) {
        this.status = status;
    }
    public void setgroup_id(Integer group_id) {
        this.group_id = group_id;
    }
    public void setemail(String email) {
        this.email = email;
    }

    public int getId() {
        return id;
    }
    /**
     * Returns the email field rather than nick; nick has no getter.
     */
    public String getName() {
        return email;
    }
    public int getleve() {
        return leve;
    }
}
