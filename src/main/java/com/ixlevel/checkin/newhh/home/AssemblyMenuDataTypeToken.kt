/*
 * Lets Gson read JSON into List<GraspMenu>, keeping the generic argument at runtime.
 */
package com.ixlevel.checkin.newhh.home

import com.ixlevel.checkin.entity.hh.GraspMenu
import com.google.gson.reflect.TypeToken

class AssemblyMenuDataTypeToken : TypeToken<List<GraspMenu>>()
