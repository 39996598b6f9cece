package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * OpenAI API throws an InvalidRequestException when an invalid request is made.
 */
public class InvalidRequestException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIAPIException(response, cause)
