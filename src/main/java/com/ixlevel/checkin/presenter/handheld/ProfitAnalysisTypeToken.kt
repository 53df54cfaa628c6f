/*
 * Supplies the ProfitAnalysisRV type to ProfitAnalysisPresenter's BaseResultCallback for response
 * parsing.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.ProfitAnalysisRV
import com.google.gson.reflect.TypeToken

class ProfitAnalysisTypeToken internal constructor() : TypeToken<ProfitAnalysisRV>()
