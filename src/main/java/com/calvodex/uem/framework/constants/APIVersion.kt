/*
 * Holds no data of its own; callers branch on which constant they get.
 */
package com.calvodex.uem.framework.constants

/**
 * The API family a server build answers: the legacy /api/1.x endpoints or the newer /dcapi ones.
 */
enum class APIVersion {
    LEGACY_API, DC_API
}
