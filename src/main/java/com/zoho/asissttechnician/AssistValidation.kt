/*
 * Declares a validation interface that has no members, so implementing it requires nothing.
 */
package com.zoho.asissttechnician

interface AssistValidation{

}
