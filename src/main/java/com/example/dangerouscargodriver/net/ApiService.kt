package com.example.dangerouscargodriver.net

/** Every endpoint of the server, one interface per area. */
interface ApiService : BaseApi, CompanyApi, RecruitApi, ContractApi, OrdinaryApi, SuccessApi, HomeApi
