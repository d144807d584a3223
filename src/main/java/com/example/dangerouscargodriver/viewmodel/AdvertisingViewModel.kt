/*
 * A view model that adds nothing beyond what BaseViewModel gives.
 */
package com.example.dangerouscargodriver.viewmodel

import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel

class AdvertisingViewModel : BaseViewModel()
