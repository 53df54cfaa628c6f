/*
 * Gson type token that lets generic parsing produce GetHH_PTypeListRv results.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.google.gson.reflect.TypeToken

internal class RvTypeToken : TypeToken<GetHH_PTypeListRv>() {}
