package com.calvodex.uem.framework.network
