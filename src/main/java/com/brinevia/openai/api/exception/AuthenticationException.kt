package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * OpenAI API throws an AuthenticationException when an unauthorized request is made.
 */
public class AuthenticationException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIAPIException(response, cause)
