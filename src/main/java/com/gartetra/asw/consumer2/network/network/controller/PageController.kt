package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.page.PageAdapted
import com.gartetra.asw.consumer2.network.model.page.PageType
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.PageService
import retrofit2.Response

/**
 * Controller genérico para gestión de páginas por contexto y tipo.
 *
 * @param service Servicio de páginas
 */
class PageController(private val service: PageService) {

    /**
     * Obtiene la página de inicio.
     *
     * @param fields Nivel de detalle de los campos a incluir en la respuesta.
     *               Por defecto usa DEFAULT.
     * @return ResponseApi con la PageAdapted completa
     */
    suspend fun getHomePage(
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<PageAdapted, Response<PageAdapted>> =
        callNetwork {
            // The home page takes no identifier; only the field level varies, defaulting to
            // DEFAULT.
            service.getHomePage(fields)
        }

    /**
     * Obtiene una página por su ID.
     *
     * @param pageId ID de la página a obtener
     * @param fields Nivel de detalle de los campos a incluir en la respuesta.
     *               Por defecto usa DEFAULT.
     * @return ResponseApi con la PageAdapted completa
     */
    suspend fun getPage(
        pageId: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<PageAdapted, Response<PageAdapted>> =
        callNetwork {
            // A single positional String argument resolves to this overload, since String is more
            // specific than the nullable parameters of the other getPage.
            service.getPage(pageId, fields)
        }

    /**
     * Obtiene una página por código, etiqueta o ID y tipo de página.
     */
    suspend fun getPage(
        code: String? = null,
        pageLabelOrId: String? = null,
        pageType: PageType? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<PageAdapted, Response<PageAdapted>> =
        callNetwork {
            // All selectors are nullable and default to null, so this overload can be called with
            // none of them. Reaching it with one string requires named arguments. A null pageType
            // is sent as null instead of its value.
            service.getPage(code, pageLabelOrId, pageType?.value, fields)
        }

}
