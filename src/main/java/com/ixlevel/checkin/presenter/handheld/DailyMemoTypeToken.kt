/*
 * Gives DailyMemoPresenter the GetDlyMemoRv type for Gson response parsing.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetDlyMemoRv
import com.google.gson.reflect.TypeToken

internal class DailyMemoTypeToken : TypeToken<GetDlyMemoRv>() {
}
