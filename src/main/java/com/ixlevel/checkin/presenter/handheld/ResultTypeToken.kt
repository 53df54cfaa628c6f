/*
 * Supplies the GetETypeAccountRv type that EmployeeReceivableAndPayablePresenter parses account
 * responses into.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetETypeAccountRv
import com.google.gson.reflect.TypeToken

internal class ResultTypeToken : TypeToken<GetETypeAccountRv>() {
}
