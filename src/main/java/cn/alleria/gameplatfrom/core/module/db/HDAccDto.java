/*
 * Plain holder for one account row with a uid, a phone and an integer type; HDDBMaster.updatePhone
 * copies these three values into the table.
 */
package cn.alleria.gameplatfrom.core.module.db;

/**
 * One row of the accounts table.
 */
public class HDAccDto {

    private String mUID;
    private String mPhone;
    private int mType;

    public String getmUID() {
        return mUID;
    }

    public void setmUID(String uid) {
        mUID = uid;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String phone) {
        mPhone = phone;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int type) {
        mType = type;
    }
}
