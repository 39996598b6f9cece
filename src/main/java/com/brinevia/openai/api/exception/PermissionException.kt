package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * OpenAI API throws a PermissionException when a request is made to a resource that the user
 * does not have access to.
 */
public class PermissionException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIAPIException(response, cause)
