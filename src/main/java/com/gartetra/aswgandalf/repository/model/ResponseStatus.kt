package com.gartetra.aswgandalf.repository.model

/**
 * Tells callers where a response came from and whether cached data is still available after a
 * remote failure.
 */
enum class ResponseStatus{
    
    /**
     * La respuesta es una cache
     */
    CACHED,

    /**
     * La respuesta es un fallo remoto, entonces no exite una cache.
     */
    FAILED_REMOTE_NO_CACHE,

    /**
     * La respuesta es un fallo remoto, pero existe una cache.
     */
    FAILED_REMOTE_WITH_CACHE,

    /**
     * La respuesta es remota
     */
    REMOTE_RESPONSE
}
