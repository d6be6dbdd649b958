/*
 * Carries one ServiceKind as a read-only property, giving it a type of its own.
 */
package com.gartebex.eventbus

import com.gartebex.model.ServiceKind

class ServiceHolder (val service: ServiceKind)
