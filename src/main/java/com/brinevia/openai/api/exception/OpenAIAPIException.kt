package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * Base class for errors returned by the OpenAI API; the message is taken from the error response.
 */
public abstract class OpenAIAPIException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIException(response.error?.message, cause)
