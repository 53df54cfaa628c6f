/*
 * Gives Gson the full generic type for parsing a GetPPTypeList response.
 */
package com.ixlevel.checkin.fragment.hh.filter

import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.out.PPTypeOut
import com.google.gson.reflect.TypeToken

class PPTypeListToken : TypeToken<BaseListRV<PPTypeOut>>()
