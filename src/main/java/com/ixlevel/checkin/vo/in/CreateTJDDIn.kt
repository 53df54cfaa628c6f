/*
 * Request object with no fields of its own; it carries only what BaseIN provides.
 */
package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseIN

class CreateTJDDIn : BaseIN()
