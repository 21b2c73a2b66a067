/*
 * Serializable container for one account's login result: HDHttpRequest fills it from the server
 * reply, and HDOfficialMobile reads it on login success and places it in a Bundle under
 * sp_user_info.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

import java.io.Serializable;

/**
 * The account data a login or token check returns. age and attestation are strings, "0" until
 * the account passes the real-name check.
 */
public class LoginInfoDto implements Serializable {

    /**
     * Fixed, so a serialized instance still reads back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    /**
     * Returned to the game with uid in the 101 result and sent to the server with uid on token
     * checks.
     */
    private String token;
    /**
     * An int, unlike the other fields; HDOfficialMobile saves it as the last login type.
     */
    private int type;
    private String accountid;
    private String accountname;
    private String username;
    private String nickname;
    /**
     * Empty when the reply has no phone; HDOfficialMobile overwrites the saved phone only when
     * this is non-empty.
     */
    private String phone;
    private String age;
    private String attestation;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public String getAccountname() { return accountname; }
    public void setAccountname(String accountname) { this.accountname = accountname; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getAttestation() { return attestation; }
    public void setAttestation(String attestation) { this.attestation = attestation; }
}
