/*
 * Contact record on top of BaseIN with an ID, a CustomerID and six text fields. Its accessors read
 * and write the public fields with no checks, so null or empty values pass through as given.
 */
package com.ixlevel.checkin.vo.out;

public class ContactIN extends BaseIN {
    public int ID;

    /**
     * Unlike the other fields, it has no accessors and stays 0 unless it is assigned directly.
     */
    public int CustomerID;

    public String Name;

    public String Position;

    public String TelNumber;

    public String QQ;

    public String Email;

    public String Remark;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getTelNumber() {
        return TelNumber;
    }

    public void setTelNumber(String TelNumber) {
        this.TelNumber = TelNumber;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
