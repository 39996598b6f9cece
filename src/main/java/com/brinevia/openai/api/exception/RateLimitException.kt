package com.brinevia.openai.api.exception

import io.ktor.client.plugins.ClientRequestException
import t2.ErrorResponse

/**
 * OpenAI API throws a RateLimitException when a request made to an API endpoint exceeds
 * the rate limit for that endpoint.
 */
public class RateLimitException(
    response: ErrorResponse,
    cause: ClientRequestException,
) : OpenAIAPIException(response, cause)
