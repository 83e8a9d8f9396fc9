/*
 * Adds no members, so it behaves exactly as UserBaseViewModel does.
 */
package com.normemex.voice.user.data.repository;

import com.normemex.voice.user.data.UserBaseViewModel;

public class ServiceRequest extends UserBaseViewModel {
}
