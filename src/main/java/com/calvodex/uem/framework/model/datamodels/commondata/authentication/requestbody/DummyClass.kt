package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody

// just empty dummy to hold this package
class DummyClass
