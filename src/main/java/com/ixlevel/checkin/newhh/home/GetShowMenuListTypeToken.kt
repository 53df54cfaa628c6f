package com.ixlevel.checkin.newhh.home

import com.ixlevel.checkin.newhh.data.model.MenuData
import com.google.gson.reflect.TypeToken

/**
 * Keeps the List<MenuData> element type at runtime for Gson parsing.
 */
class GetShowMenuListTypeToken : TypeToken<List<MenuData>>()
