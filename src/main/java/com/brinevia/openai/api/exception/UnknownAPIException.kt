package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * OpenAI API throws an UnknownAPIException when an unknown error occurs.
 */
public class UnknownAPIException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIAPIException(response, cause)
