/*
 * Gson TypeToken that captures GetHH_PTypeListRv for parsing the product list response.
 */
package com.ixlevel.checkin.fragment.hh.ai.result

import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<GetHH_PTypeListRv>()
