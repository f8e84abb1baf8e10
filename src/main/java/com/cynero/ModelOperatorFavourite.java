/*
 * Holds one tbl_favourite_message row as cursorToGcmMessageff fills it. fid comes from fid,
 * company_name from opt_name, mcode from mcode, optid from opt_id, optype from opt_type and oplogo
 * from optlogo.
 */
package com.cynero;

public class ModelOperatorFavourite {

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    private String optype;
    /**
     * The table key that deletemsgff takes; it stays 0 on an object that was not read from the
     * database.
     */
    private int fid;
    private String optid;
    private String company_name;
    private String mcode;
    private String oplogo;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getOptid() {
        return optid;
    }

    public void setOptid(String optid) {
        this.optid = optid;
    }
    public String getCompany_name() {
        return company_name;
    }
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
    public String getMcode() {
        return mcode;
    }
    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
    public String getOplogo() {
        return oplogo;
    }
    public void setOplogo(String oplogo) {
        this.oplogo = oplogo;
    }
}
