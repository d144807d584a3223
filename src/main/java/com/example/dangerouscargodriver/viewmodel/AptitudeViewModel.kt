package com.example.dangerouscargodriver.viewmodel

import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel

/** The qualifications screen reads everything from its extra; it makes no calls. */
class AptitudeViewModel : BaseViewModel()
