/*
 * Request pairing a company name with an int edition value.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateCompanyEditionIn extends BaseIN {
    public String CompanyName;
    public int Edition;
}
